/*
 * Backs a doctor list whose row count is the size of a list of strings. Each row inflates the
 * doctor item layout and looks up its views once; binding attaches a click listener to the
 * doctor-info area. A tap reports the row view and its current layout position to the listener set
 * through setOnItemClickListener.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;

import java.util.List;

public class SeleDoctorAdapter extends RecyclerView.Adapter<SeleDoctorAdapter.ViewHolder> {
    /**
     * Held by reference; null counts as zero rows.
     */
    private List<String> datas;

    private Context mContext;
    private LayoutInflater inflater;

    public SeleDoctorAdapter(List<String> datas, Context mContext) {
        this.datas = datas;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.activity_recommend_department_layout_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // A new listener is attached on every bind, replacing the one from the item this row
        // showed before.
        holder.mRlDoctorInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so a listener set after binding
                // still receives taps.
                if (onItemClickListener != null) {
                    // getLayoutPosition is read at tap time instead of using the bind-time
                    // position, so the number matches the row's place in the current layout even
                    // after items have moved.
                    int pos = holder.getLayoutPosition();
                    // The whole row view is passed, not the tapped info area.
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Views are looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRlDoctorInfo;
        private TextView mTvDoctorName;
        private TextView mTvTitle;
        private TextView mTvDepartmentName;
        private TextView mTvHospitalName;
        private TextView mTvSpecialty;
        private TextView mTvLabel1;
        private TextView mTvLabel2;
        private TextView mTvChargeStandardText;
        private TextView mTvChargeStandardPhone;

        public ViewHolder(View itemView) {
            super(itemView);

            mRlDoctorInfo = (RelativeLayout) itemView.findViewById(R.id.rl_doctor_info);
            mTvDoctorName = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvDepartmentName = (TextView) itemView.findViewById(R.id.tv_department_name);
            mTvHospitalName = (TextView) itemView.findViewById(R.id.tv_hospital_name);
            mTvSpecialty = (TextView) itemView.findViewById(R.id.tv_specialty);
            mTvLabel1 = (TextView) itemView.findViewById(R.id.tv_label1);
            mTvLabel2 = (TextView) itemView.findViewById(R.id.tv_label2);
            mTvChargeStandardText = (TextView) itemView.findViewById(R.id.tv_charge_standard_text);
            mTvChargeStandardPhone = (TextView) itemView.findViewById(R.id.tv_charge_standard_phone);
        }

    }
}
