/*
 * Shows a list of doctors, each row with name, duty text and a star bar, in one of two modes
 * chosen by the tag given to setList. With tag "1" the user rates each doctor: every star change
 * builds an EvulationDateBean for that row, stores it in map under the row position, records the
 * integer mark in marks, and hands the whole map to the listener. With any other tag, each bar
 * shows the doctor's stored star level. setList must supply the data before any row binds.
 */
package com.briverex.patient.ui.healthyadvisory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.EvulationDateBean;
import com.briverex.patient.bean.ReplyDoctorListBean;
import com.briverex.widget.other.DefinedCircleView;
import com.briverex.widget.other.StartBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvisoryEvalutionAdapter extends RecyclerView.Adapter<AdvisoryEvalutionAdapter.MyViewHolder> {

    private List<Object> mList = new ArrayList<>();
    /**
     * Position to latest EvulationDateBean; the listener always receives this whole map, so it
     * holds every rated row, not only the last one.
     */
    private Map<Integer, Object> map = new HashMap<>();
    /**
     * Position to integer mark, so a recycled holder shows the right rating when rebound; rows
     * never rated show 0.
     */
    private Map<Integer, Integer> marks = new HashMap<>();
    /**
     * "1" selects rating mode; any other value, null included, selects display mode.
     */
    private String tag;
    private List<ReplyDoctorListBean.DataBean> data;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public AdvisoryEvalutionAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_advisory_evalution, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (!TextUtils.isEmpty(tag) && "1".equals(tag)) {
            // The callback reads the position back from this tag, so each change is recorded under
            // the row the bar was last bound to.
            holder.mStarBar.setTag(position);
            // Detached before setStarMark so that, if setting the mark notifies listeners, the
            // listener from an earlier bind does not record this mark under its own position.
            holder.mStarBar.setOnStarChangeListener(null);
            Integer mark = marks.get(position);
            holder.mStarBar.setStarMark(mark != null ? mark : 0);
            holder.mStarBar.setClick(true);
            holder.mStarBar.setOnStarChangeListener(new StartBar.OnStarChangeListener() {
                @Override
                public void onStarChange(float mark) {
                    int position = (int) holder.mStarBar.getTag();
                    EvulationDateBean bean = new EvulationDateBean();

                    ReplyDoctorListBean.DataBean dataBeanX = data.get(position);
                    bean.setDuty(dataBeanX.getDuty());
                    bean.setDoctorId(dataBeanX.getId());
                    // The float mark is cast down, e.g. 3.0f becomes 3, before it goes into both
                    // the bean and marks.
                    bean.setStarLevel((int) mark);
                    bean.setName(dataBeanX.getName());
                    // Replaces any earlier rating at this position, keeping one entry per doctor.
                    map.put(position, bean);
                    marks.put(position, (int) mark);
                    if (onItemClickListener != null) {
                        onItemClickListener.onClicked(map);
                    }
                }
            });
        } else {
            // Star level arrives as text and is parsed, e.g. "4" gives 4 stars.
            Integer starlevel = Integer.valueOf(data.get(position).getStarlevel());
            holder.mStarBar.setStarMark(starlevel);
            holder.mStarBar.setClickable(false);
        }

        holder.mDoctorNameTv.setText(data.get(position).getName());
        holder.mGoodEvaluationTv.setText(data.get(position).getDuty());
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Replaces rows and mode together; map and marks are keyed by position and are not reset here.
     */
    public void setList(List<ReplyDoctorListBean.DataBean> list, String tag) {
        this.data = list;
        this.tag = tag;

        notifyDataSetChanged();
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

        private void initView(View itemView) {
            mPhotoIv = (DefinedCircleView) itemView.findViewById(R.id.iv_photo);
            mDoctorNameTv = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            mContentTv = (TextView) itemView.findViewById(R.id.tv_content);
            mStarBar = (StartBar) itemView.findViewById(R.id.starBar);
            mGoodEvaluationTv = (TextView) itemView.findViewById(R.id.tv_good_evaluation);
            mStarBar.setIntegerMark(true);

        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the adapter's own map of position to EvulationDateBean.
         */
        void onClicked(Map map);
    }
}
