/*
 * Lists inspection records one per row, filling five text views from each record's item name,
 * hospital name, mznumber, inspection date and checkout date. The list is kept by reference from
 * the constructor and is not copied. Rows change only when the adapter is notified of a change.
 */
package com.briverex.patient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.InspectionBean;

import java.util.List;

public class InspectionListAdapter extends GoodBaseAdapter<InspectionListAdapter.ViewHolder> {
    private List<InspectionBean.DataBean> dataBeans ;
    private Context mcontext;

    /**
     * Takes an Activity but keeps it only as a Context, which is used to inflate rows.
     */
    public InspectionListAdapter(Activity context, List<InspectionBean.DataBean> dataBeans) {
        this.mcontext = context;
        this.dataBeans = dataBeans;
    }
    @Override
    public void whenBindViewHolder(ViewHolder holder, int position) {
        // Rows map one-to-one, in order, onto dataBeans.
        InspectionBean.DataBean dataBean = dataBeans.get(position);
        // Each value is set unchanged; a null value shows as empty text.
        holder.mTvTypename.setText(dataBean.getItemname());
        holder.mTvHospitalContext.setText(dataBean.getHospname());
        holder.mTvOddContext.setText(dataBean.getMznumber());
        holder.mTvInspectContext.setText(dataBean.getInspectdate());
        holder.mTvReportContext.setText(dataBean.getCheckoutdate());

    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps the row's layout parameters from the
        // XML and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_inspection_list,parent,false) ;
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public int getItemCount() {
        // dataBeans must not be null, because size() is called on it directly. An empty list gives
        // 0 rows.
        return dataBeans.size()==0 ?0 :dataBeans.size();
    }
    /**
     * Static, so it holds no reference to the adapter; whenBindViewHolder fills its public views.
     */
    public static class  ViewHolder extends RecyclerView.ViewHolder {
        public TextView  mTvTypename;
        public TextView  mTvHospitalContext;
        public TextView  mTvOddContext;
        public TextView  mTvInspectContext;
        public TextView  mTvReportContext;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTypename = itemView.findViewById(R.id.tv_typename);
            mTvHospitalContext = itemView.findViewById(R.id.tv_hospital_context);
            mTvOddContext = itemView.findViewById(R.id.tv_odd_context);
            mTvInspectContext = itemView.findViewById(R.id.tv_inspect_context);
            mTvReportContext = itemView.findViewById(R.id.tv_report_context);
        }
    }

}
