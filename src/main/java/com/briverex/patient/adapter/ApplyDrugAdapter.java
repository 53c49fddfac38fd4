/*
 * Shows each drug line of an applied prescription as name, specification and a combined usage
 * text. The list is given once in the constructor and read by position when binding.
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
import com.briverex.patient.bean.DrugTakeBean;

import java.util.List;

public class ApplyDrugAdapter extends RecyclerView.Adapter<ApplyDrugAdapter.MyViewHolderDrug> {


    private Context mContext;
    /**
     * Drug lines to show; supplied by the constructor and never replaced.
     */
    private List<DrugTakeBean.DataBean.CfListBean.CfmxBean> mList;/*申请用药*/

    public ApplyDrugAdapter(Context mContext, List<DrugTakeBean.DataBean.CfListBean.CfmxBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolderDrug onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout params are ignored.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_drug, null);
        MyViewHolderDrug myViewHolderDrug = new MyViewHolderDrug(view);
        return myViewHolderDrug;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolderDrug holder, int position) {


        DrugTakeBean.DataBean.CfListBean.CfmxBean cfmxBean = mList.get(position);
        holder.mGuigeTv.setText("规格: " + cfmxBean.getSpecifications());
        holder.mNameTv.setText("名称: " + cfmxBean.getNames());
        // Usage joins four fields with " , ", and the dose has its unit appended directly; e.g.
        // "A", "B", "10" and "mg" give "用法用量 : A , B , 10mg".
        holder.mYlTv.setText("用法用量 : " + cfmxBean.getMx_yffl_name() + " , " + cfmxBean.getMx_pl_name() + " , " + cfmxBean.getMx_yl() + cfmxBean.getMx_yldw());

    }

    @Override
    public int getItemCount() {

        // Both branches return mList.size(), so the count is simply the list's size.
        return mList.size() == 0 ? 0 : mList.size();
    }

    public class MyViewHolderDrug extends RecyclerView.ViewHolder {

        private TextView mNameTv;

        private TextView mYlTv;

        private TextView mGuigeTv;

        public MyViewHolderDrug(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            mNameTv = (TextView) itemView.findViewById(R.id.tv_name);
            mGuigeTv = (TextView) itemView.findViewById(R.id.tv_guige);
            mYlTv = (TextView) itemView.findViewById(R.id.tv_yl);
        }
    }
}
