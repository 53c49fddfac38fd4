/*
 * Fills each item_food_energy row with an entry's getFtypename text and an image loaded with
 * Glide. The image URL is a fixed server base with the entry's getPhoto value appended, so
 * getPhoto must hold a path relative to that base. The list passed to the constructor is kept by
 * reference and there is no setter, so changes to it need an explicit notify call.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.FoodBean;

import java.util.List;

public class FoodEnergyAdapter extends GoodBaseAdapter<FoodEnergyAdapter.MyViewHolder> {
    private Context mcontext;
    private List<FoodBean.DataBean.RowsBean> dataList;

    @Override
    public void whenBindViewHolder(FoodEnergyAdapter.MyViewHolder holder, final int position) {
        holder.tv_food_ennrgy_item.setText(dataList.get(position).getFtypename());
        // Loading into the holder's ImageView replaces any request Glide still had pending for
        // that view, so a recycled row does not end up with the previous entry's picture.
        // Glide.with(mcontext) scopes the load to the lifecycle of that context.
        Glide.with(mcontext).load("http://203.0.113.10:6060/appmain/"+dataList.get(position).getPhoto()).into(holder.image_food_energy_item);

    }

    public FoodEnergyAdapter(Context context, List<FoodBean.DataBean.RowsBean> dataList) {
        this.mcontext = context;
        this.dataList=dataList;
    }

    @NonNull
    @Override
    public FoodEnergyAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_food_energy, parent, false);
        FoodEnergyAdapter.MyViewHolder myViewHolder = new FoodEnergyAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so whenBindViewHolder never indexes into it.
        return dataList==null?0:dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView image_food_energy_item;
        private TextView tv_food_ennrgy_item;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            initview(itemView);
        }

        /**
         * Both views are looked up once per holder, not on each bind.
         */
        private void initview(View itemView) {
            image_food_energy_item = itemView.findViewById(R.id.image_food_energy_item);
            tv_food_ennrgy_item = itemView.findViewById(R.id.tv_food_ennrgy_item);
        }
    }
}
