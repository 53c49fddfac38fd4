/*
 * Lists doctors for an evaluation screen in one of two modes chosen by the tag passed to setList.
 * With tag "1", each row's star bar is clickable. Every star change builds an EvulationDateBean
 * for that row and stores it in a map keyed by row. The whole map then goes to the registered
 * listener, so the caller always sees every rating made so far. With any other tag, the bar only
 * shows the doctor's stored star level. Rows show the doctor's name and duty from the same data
 * list.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseBean;
import com.briverex.patient.bean.ReplyDoctorListBean;
import com.briverex.patient.utils.DefinedCircleView;
import com.briverex.patient.widget.StartBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvisoryEvalutionAdapter extends RecyclerView.Adapter<AdvisoryEvalutionAdapter.MyViewHolder> {


    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private List<Object> mList = new ArrayList<>();
    /**
     * Ratings gathered in editable mode, keyed by row index; a later change on the same row
     * replaces its entry, so there is at most one entry per row.
     */
    private Map<Integer, Object> map = new HashMap<>();

    public AdvisoryEvalutionAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Doctors to display, set only through setList; null means zero rows.
     */
    private List<ReplyDoctorListBean.DataBean> data;
    /**
     * Mode flag: "1" makes stars editable, anything else (including null) is read-only.
     */
    private String tag;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item layout's root layout params are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_advisory_evalution, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        if (!TextUtils.isEmpty(tag) && "1".equals(tag)) {
            // The position is stored on the bar itself and read back inside the listener, so the
            // row used is whatever this bar was last bound to.
            holder.mStarBar.setTag(position);
            holder.mStarBar.setClick(true);
            holder.mStarBar.setOnStarChangeListener(new StartBar.OnStarChangeListener() {
                @Override
                public void onStarChange(float mark) {
                    int row = (Integer) holder.mStarBar.getTag();
                    // The float mark is truncated toward zero; with setIntegerMark(true) on the
                    // bar this is normally already a whole number, e.g. 4.0 becomes 4.
                    int int_mark = (int) mark;
                    EvulationDateBean evulationDateBean = new EvulationDateBean();
                    ReplyDoctorListBean.DataBean dataBean = data.get(row);
                    String duty = dataBean.getDuty();
                    evulationDateBean.setDuty(duty);
                    evulationDateBean.setDoctorId(dataBean.getId());
                    evulationDateBean.setStarLevel(int_mark);
                    evulationDateBean.setName(dataBean.getName());
                    map.put(row, evulationDateBean);
                    if(onItemClickListener!=null){
                        // The listener receives the full map, not just the changed row, each time
                        // any star changes.
                        onItemClickListener.onClicked(map);
                    }

                }
            });
        } else {
            // Read-only mode parses the stored star level as an integer, so a null or non-numeric
            // starlevel throws here.
            holder.mStarBar.setStarMark(Integer.valueOf(data.get(position).getStarlevel()));
            holder.mStarBar.setClickable(false);
        }
        holder.mDoctorNameTv.setText(data.get(position).getName());
        holder.mGoodEvaluationTv.setText(data.get(position).getDuty());
    }


    @Override
    public int getItemCount() {
        // Row count follows data only; the list is null until setList is called.
        return data != null ? data.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private DefinedCircleView mPhotoIv;
        private TextView mDoctorNameTv;
        private TextView mContentTv;
        private StartBar mStarBar;
        private TextView mGoodEvaluationTv;


        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);

        }

        private void initView(@NonNull View itemView) {
            mPhotoIv = (DefinedCircleView) itemView.findViewById(R.id.iv_photo);
            mDoctorNameTv = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            mContentTv = (TextView) itemView.findViewById(R.id.tv_content);
            mStarBar = (StartBar) itemView.findViewById(R.id.starBar);
            mGoodEvaluationTv = (TextView) itemView.findViewById(R.id.tv_good_evaluation);
            // Restricts the bar to whole-star marks, matching the int star level stored in
            // EvulationDateBean.
            mStarBar.setIntegerMark(true);

        }
    }

    /**
     * Replaces the data and mode together and redraws all rows; the ratings map is not cleared
     * here.
     */
    public void setList(List<ReplyDoctorListBean.DataBean> data, String tag) {
        this.data = data;
        this.tag = tag;
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {
        /**
         * Called with the row-to-EvulationDateBean map after each star change in editable mode.
         */
        void onClicked(Map map);
    }

    /**
     * One doctor's rating as collected in editable mode: id, duty and name copied from the row's
     * data, plus the chosen whole-star level.
     */
    public class EvulationDateBean extends BaseBean {
        private String doctorId;
        private String duty;
        private int starLevel;
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public int getStarLevel() {
            return starLevel;
        }

        public void setStarLevel(int starLevel) {
            this.starLevel = starLevel;
        }

    }
}
