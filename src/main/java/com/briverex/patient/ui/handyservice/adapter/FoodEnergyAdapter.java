/*
 * Shows food categories from a list of FoodEnergyBean records in a RecyclerView using
 * item_food_energy rows. Each row shows the record's type name as text and its photo, which Glide
 * loads into an image view. The constructor keeps the list by reference, and whenBindViewHolder,
 * overridden from GoodBaseAdapter, fills each row by position.
 */
package com.briverex.patient.ui.handyservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.FoodEnergyBean;

import java.util.List;

public class FoodEnergyAdapter extends GoodBaseAdapter<FoodEnergyAdapter.MyViewHolder> {

    private List<FoodEnergyBean> dataList;
    private Context mcontext;

    public FoodEnergyAdapter(Context mcontext, List<FoodEnergyBean> dataList) {
        this.mcontext = mcontext;
        this.dataList = dataList;
    }

    @Override
    public FoodEnergyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves adding it to the RecyclerView.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_food_energy, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void whenBindViewHolder(FoodEnergyAdapter.MyViewHolder holder, int position) {
        holder.tv_food_ennrgy_item.setText(dataList.get(position).getFtypename());
        // Glide loads the photo reference asynchronously. A recycled row's image view receives a
        // new request, and that request replaces any earlier one still pending.
        Glide.with(mcontext).load(dataList.get(position).getPhoto()).into(holder.image_food_energy_item);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the grid stays blank instead of failing.
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * Caches the row's image and text views so that binding only sets their content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_food_energy_item;
        private TextView tv_food_ennrgy_item;


        public MyViewHolder(View view) {
            super(view);
            initview(view);
        }

        private void initview(View view) {
            image_food_energy_item = (ImageView) view.findViewById(R.id.image_food_energy_item);
            tv_food_ennrgy_item = (TextView) view.findViewById(R.id.tv_food_ennrgy_item);
        }
    }
}
