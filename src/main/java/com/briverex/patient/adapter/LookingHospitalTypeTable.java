/*
 * Fills one grid of option cells, one per ChildDateBean, each showing the bean's name. It is
 * package-private, and LookingHosplitalConditionAdapter builds one for each condition group and
 * then sets its select mode and listeners through GoodBaseAdapter.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.LookingHosplitlCondiionBean;

import java.util.List;

class LookingHospitalTypeTable extends GoodBaseAdapter<LookingHospitalTypeTable.MyViewHolader> {
    private final Context mContaxt;
    /**
     * Kept by reference and not copied, so the list must not change while it is shown unless the
     * adapter is notified.
     */
    private final List<LookingHosplitlCondiionBean.DataBean.ChildDateBean> mList;

    public LookingHospitalTypeTable(Context mcontext, List<LookingHosplitlCondiionBean.DataBean.ChildDateBean> child_date) {
        this.mContaxt = mcontext;
        this.mList = child_date;
    }
    @Override
    public void whenBindViewHolder(MyViewHolader holder, int position) {
        holder.mHosplitalTypeNewTv.setText(mList.get(position).getNames());
    }

    @Override
    @NonNull
    public MyViewHolader onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same option-cell layout as IndexRegionAdapter's inner grid; with a null root,
        // the cell's root layout_* attributes are dropped.
        View view = LayoutInflater.from(mContaxt).inflate(R.layout.item_new_person_type,null);
        MyViewHolader myViewHolader = new MyViewHolader(view);
        return myViewHolader;
    }

    @Override
    public int getItemCount() {
        // A group with no children gives an empty grid rather than an exception.
        return mList !=null ? mList.size():0;
    }
    public class MyViewHolader extends RecyclerView.ViewHolder {
        private AppCompatTextView mHosplitalTypeNewTv;
        public MyViewHolader(View itemView) {
            super(itemView);
            initView(itemView);
        }
        private void initView(@NonNull View itemView) {
            mHosplitalTypeNewTv = (AppCompatTextView) itemView.findViewById(R.id.tv_person_type_new);
            }
    }
}
