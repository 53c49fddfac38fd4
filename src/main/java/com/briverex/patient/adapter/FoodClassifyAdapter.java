/*
 * Fills each item_food_classify row with an entry's getFname and getCalorie text. The list passed
 * to the constructor is kept by reference and there is no setter, so a caller that changes that
 * list must call a notify method itself. Binding goes through whenBindViewHolder, the hook
 * declared by GoodBaseAdapter, rather than onBindViewHolder.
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
import com.briverex.patient.bean.FoodClassifyBean;

import java.util.List;

public class FoodClassifyAdapter extends GoodBaseAdapter<FoodClassifyAdapter.MyViewHolder> {

    private Context mcontext;
    private List<FoodClassifyBean.DataBean.RowsBean> dataList;

    @Override
    public void whenBindViewHolder(FoodClassifyAdapter.MyViewHolder holder, final int position) {
        holder.tv_food_classify_item.setText(dataList.get(position).getFname());
        holder.tv_food_classify_item_two.setText(dataList.get(position).getCalorie());
    }

    public FoodClassifyAdapter(Context context, List<FoodClassifyBean.DataBean.RowsBean> dataList) {
        this.mcontext = context;
        this.dataList=dataList;
    }

    @NonNull
    @Override
    public FoodClassifyAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView layout params
        // while leaving it to RecyclerView to attach the view.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_food_classify, parent, false);
        FoodClassifyAdapter.MyViewHolder myViewHolder = new FoodClassifyAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so whenBindViewHolder never indexes into it.
        return dataList==null?0:dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_food_classify_item;
        private TextView tv_food_classify_item_two;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            initview(itemView);
        }

        /**
         * Both TextViews are looked up once per holder, not on each bind.
         */
        private void initview(View itemView) {
            tv_food_classify_item = itemView.findViewById(R.id.tv_food_classify_item);
            tv_food_classify_item_two = itemView.findViewById(R.id.tv_food_classify_item_two);

        }
    }
}
