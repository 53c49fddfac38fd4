/*
 * Shows inspection records in a RecyclerView. Each row is inflated from the inspection item
 * layout, and its holder looks up five text views once. Binding copies the record at that position
 * into them: item name, hospital name, number, inspection date and report date. The adapter keeps
 * the list reference it was given, so later changes to that list show through it.
 */
package com.briverex.patient.ui.healthdocument;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.InspectionBean;

import java.util.List;

public class InspectionListAdapter extends GoodBaseAdapter<InspectionListAdapter.ViewHolder> {
    private Context mcontext;
    private List<InspectionBean.DataBean> dataBeans;

    public InspectionListAdapter(Activity mcontext, List<InspectionBean.DataBean> dataBeans) {
        this.mcontext = mcontext;
        this.dataBeans = dataBeans;
    }


    @Override
    public void whenBindViewHolder(ViewHolder viewHolder, final int position) {
        // position indexes dataBeans directly, so the list must not shrink between a notify and the
        // bind.
        final InspectionBean.DataBean dataBean = dataBeans.get(position);
        viewHolder.mTvTypename.setText(dataBean.getItemname());
        viewHolder.mTvHospitalContext.setText(dataBean.getHospname());
        viewHolder.mTvOddContext.setText(dataBean.getMznumber());
        viewHolder.mTvInspectContext.setText(dataBean.getInspectdate());
        viewHolder.mTvReportContext.setText(dataBean.getCheckoutdate());


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating with the parent but attachToRoot false lets the row take its layout params
        // from the RecyclerView while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_inspection_list, viewGroup, false);
        return new ViewHolder(view);

    }


    @Override
    public int getItemCount() {

        // Returns the list size, so the list passed to the constructor must not be null.
        return dataBeans.size() == 0 ? 0 : dataBeans.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvTypename;
        public TextView mTvHospitalContext;
        public TextView mTvOddContext;
        public TextView mTvInspectContext;
        public TextView mTvReportContext;

        /**
         * Finds the five text views once per holder, so each bind only sets text and does no view
         * lookups.
         */
        ViewHolder(View itemView) {
            super(itemView);
            mTvTypename = itemView.findViewById(R.id.tv_typename);
            mTvHospitalContext = itemView.findViewById(R.id.tv_hospital_context);
            mTvOddContext = itemView.findViewById(R.id.tv_odd_context);
            mTvInspectContext = itemView.findViewById(R.id.tv_inspect_context);
            mTvReportContext = itemView.findViewById(R.id.tv_report_context);
        }


    }
}
