/*
 * Lists FoodEnergyBean records in a RecyclerView using item_food_energy_item rows, each showing
 * the food name and its calorie text. The list reference comes in through the constructor and is
 * read by position in whenBindViewHolder, the binding hook overridden from GoodBaseAdapter. A null
 * list yields zero rows.
 */
package com.briverex.patient.ui.handyservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.FoodEnergyBean;

import java.util.List;

public class FoodEnergyItemAdapter extends GoodBaseAdapter<FoodEnergyItemAdapter.MyViewHolder> {

    private List<FoodEnergyBean> dataList;
    private Context mcontext;

    public FoodEnergyItemAdapter(Context mcontext, List<FoodEnergyBean> dataList) {
        this.mcontext = mcontext;
        this.dataList = dataList;
    }

    @Override
    public FoodEnergyItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the parent size the row while RecyclerView
        // attaches it.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_food_energy_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void whenBindViewHolder(FoodEnergyItemAdapter.MyViewHolder holder, int position) {

        // Name and calorie come from the same record at this position, so the two text views
        // always describe one food.
        holder.tv_name.setText(dataList.get(position).getFname());
        holder.tv_context.setText(dataList.get(position).getCalorie());

    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * Holds the row's name and calorie views, found once when the holder is built.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_context;


        public MyViewHolder(View view) {
            super(view);
            initview(view);
        }

        private void initview(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_context = (TextView) view.findViewById(R.id.tv_context);
        }
    }
}
