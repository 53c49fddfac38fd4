/*
 * Shows a list of FoodEnergyBean records in a RecyclerView, one row per record, with the food name
 * and its calorie text in the two text views of item_food_classify. The list passed to the
 * constructor is kept by reference, so later changes to it appear only after the adapter is
 * notified. Rows are filled in whenBindViewHolder, overridden from GoodBaseAdapter.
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

public class FoodClassifyAdapter extends GoodBaseAdapter<FoodClassifyAdapter.MyViewHolder> {

    private List<FoodEnergyBean> dataList;
    private Context mcontext;

    public FoodClassifyAdapter(Context mcontext, List<FoodEnergyBean> dataList) {
        this.mcontext = mcontext;
        this.dataList = dataList;
    }

    @Override
    public FoodClassifyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the row itself while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_food_classify, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void whenBindViewHolder(FoodClassifyAdapter.MyViewHolder holder, int position) {
        holder.tv_food_classify_item.setText(dataList.get(position).getFname());
        holder.tv_food_classify_item_two.setText(dataList.get(position).getCalorie());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown rather than an exception being thrown.
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * Looks up the row's two text views once when the row is created, so binding a recycled row
     * needs no further findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_food_classify_item;
        private TextView tv_food_classify_item_two;


        public MyViewHolder(View view) {
            super(view);
            initview(view);
        }

        private void initview(View view) {
            tv_food_classify_item = (TextView) view.findViewById(R.id.tv_food_classify_item);
            tv_food_classify_item_two = (TextView) view.findViewById(R.id.tv_food_classify_item_two);
        }
    }
}
