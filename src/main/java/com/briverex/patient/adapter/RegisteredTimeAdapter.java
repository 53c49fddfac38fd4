/*
 * Lists the time slots of one day, showing each slot's time, remaining count and a status button.
 * A slot with is_order "1" shows "无号" (no slots) on a circle background. Other slots get back the
 * button's layout text and background. Taps are caught on the status button alone, and onClick
 * passes the button's bind-time position to the listener.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.RegisterInfoBean;

import java.util.List;

public class RegisteredTimeAdapter extends RecyclerView.Adapter<RegisteredTimeAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<RegisterInfoBean.DataBean.DayBean> days;
    private OnItemClickListener mClickListener;

    public RegisteredTimeAdapter(Context mContext, List<RegisterInfoBean.DataBean.DayBean> days) {
        this.mContext = mContext;
        this.days = days;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_registered_time, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        RegisterInfoBean.DataBean.DayBean dayBean = days.get(position);
        holder.tvTime.setText(dayBean.getYy_time());
        // The remaining count is appended to the "余号:" prefix; for example, min_ticket 3 gives
        // "余号:3".
        holder.tvResidue.setText("余号:"+dayBean.getMin_ticket());
        if ("1".equals(dayBean.getIs_order())){
           holder.isHas.setText("无号");
            holder.isHas.setBackground(ContextCompat.getDrawable(mContext,R.drawable.btn_circle_selector));
        } else {
            // Restoring the saved defaults keeps a recycled holder from carrying an earlier "无号"
            // state.
            holder.isHas.setText(holder.isHasText);
            holder.isHas.setBackground(holder.isHasBackground);
        }
        // The listener is attached whatever is_order holds, so buttons showing "无号" still report
        // their position. It must be registered before binding to reach a row.
        if (mClickListener != null) {
            holder.isHas.setOnClickListener(this);
            holder.isHas.setTag(position);
        }

    }

    @Override
    public int getItemCount() {
        return days == null ? 0 : days.size();
    }


    /**
     * Only swaps the list reference. Rows change once the caller notifies the adapter.
     */
    public void setList(List<RegisterInfoBean.DataBean.DayBean> days){
        this.days = days;
    }

    @Override
    public void onClick(View view) {
        if (mClickListener != null) {
            mClickListener.OnItemClick((Integer) view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvResidue;
        private TextView isHas;
        /**
         * Button text and background as inflated, saved before any bind changes them.
         */
        private CharSequence isHasText;
        private Drawable isHasBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvResidue = itemView.findViewById(R.id.tv_residue);
            isHas = itemView.findViewById(R.id.tv_ishas);
            isHasText = isHas.getText();
            isHasBackground = isHas.getBackground();
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
