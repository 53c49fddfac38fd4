/*
 * Fills each item_food_energy_item row, putting an entry's getFname in tv_name and its getCalorie
 * in tv_context. The list given to the constructor is kept by reference and there is no setter, so
 * a caller that mutates it must notify the adapter. Rows are bound through whenBindViewHolder, the
 * hook declared by GoodBaseAdapter.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.FoodBeanItem;

import java.util.List;

public class FoodEnergyItemAdapter extends GoodBaseAdapter<FoodEnergyItemAdapter.MyViewHolder> {

    private Context mcontext;
    private List<FoodBeanItem.DataBean.RowsBean> dataList;

    @Override
    public void whenBindViewHolder(FoodEnergyItemAdapter.MyViewHolder holder, final int position) {
        holder.tv_name.setText(dataList.get(position).getFname());
        holder.tv_context.setText(dataList.get(position).getCalorie());
    }

    public FoodEnergyItemAdapter(Context context, List<FoodBeanItem.DataBean.RowsBean> dataList) {
        this.mcontext = context;
        this.dataList=dataList;
    }

    @NonNull
    @Override
    public FoodEnergyItemAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView layout params
        // while leaving it to RecyclerView to attach the view.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_food_energy_item, parent, false);
        FoodEnergyItemAdapter.MyViewHolder myViewHolder = new FoodEnergyItemAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so whenBindViewHolder never indexes into it.
        return dataList==null?0:dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_context;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            initview(itemView);
        }

        /**
         * The two TextViews are resolved once per holder, so binding only sets text.
         */
        private void initview(View itemView) {
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_context = itemView.findViewById(R.id.tv_context);

        }
    }
}
