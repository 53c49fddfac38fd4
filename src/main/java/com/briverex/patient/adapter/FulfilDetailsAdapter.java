/*
 * Shows a list of rows, each with a time, a name and a confirm button, and reports button taps
 * back to the host by row position. onCreateViewHolder inflates the item and routes its button to
 * the adapter itself. onBindViewHolder fills the texts and sets the button to an enabled or
 * disabled state from the row's ifqr flag. onClick turns the button's tag back into a position for
 * the OnItemClickListener. The row list is the caller's own reference, so changes to it show only
 * after the caller notifies the adapter.
 */
package com.briverex.patient.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.FulfilDetailsInfo;

import java.util.List;

/**
 * Acts as the one click listener for every row's button; which row was tapped travels in the
 * button's tag, not in the listener.
 */
public class FulfilDetailsAdapter extends RecyclerView.Adapter<FulfilDetailsAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<FulfilDetailsInfo.DataBean.RowsBean> rows;

    public FulfilDetailsAdapter(Context context, List<FulfilDetailsInfo.DataBean.RowsBean> list) {
        this.mContext = context;
        this.rows = list;
    }

    @Override
    public FulfilDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fulfil_details,
                parent, false);
        FulfilDetailsAdapter.ViewHolder viewHolder = new FulfilDetailsAdapter.ViewHolder(view);

        // Wired here once per holder, so even buttons bound before a listener is set reach
        // onClick, which checks mClickListener at tap time.
        viewHolder.tvOk.setOnClickListener(this);

        return viewHolder;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(FulfilDetailsAdapter.ViewHolder holder, final int position) {
        FulfilDetailsInfo.DataBean.RowsBean rowsBean = rows.get(position);
        holder.tvDate.setText(rowsBean.getTimes());
        holder.tvName.setText(rowsBean.getXm_mc());
        // Only the exact string "0" gives the enabled "确认" button; any other value, null included,
        // falls to the disabled "已确认" state with the gray background.
        if ("0".equals(rowsBean.getIfqr())) {
            holder.tvOk.setText("确认");
            holder.tvOk.setEnabled(true);
            // Context.getDrawable(int) needs API 21, which the @TargetApi annotation on this
            // method declares.
            holder.tvOk.setBackground(mContext.getDrawable(R.drawable.btn_circle_selector));
        } else {
            holder.tvOk.setText("已确认");
            holder.tvOk.setEnabled(false);
            holder.tvOk.setBackground(mContext.getDrawable(R.drawable.btn_circlegray_selector));
        }
        //点击事件
        // The tag is rewritten on every bind, so a recycled holder reports the position it
        // currently shows.
        holder.tvOk.setTag(position);
        if (mClickListener != null) {
            holder.tvOk.setOnClickListener(this);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return rows == null ? 0 : rows.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvName;
        TextView tvOk;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_item_fulfil_details_date);
            tvName = itemView.findViewById(R.id.tv_item_fulfil_details_name);
            tvOk = itemView.findViewById(R.id.tv_item_fulfil_details_ok);
        }
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            // The tag holds the boxed Integer set in onBindViewHolder, so the cast unboxes it to
            // the bound row's position.
            mClickListener.OnItemClick((int) v.getTag());
        }
    }

    private OnItemClickListener mClickListener;

    /**
     * May be called at any time; onClick reads the field on each tap, and with a null listener
     * taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

}
