/*
 * Lists registration days with one row per entry, each showing date, weekday, a price and a
 * booking button. A day counts as full only when the first two slots in its day list both have
 * is_order "1". Full rows show "无号" (no slots) with a different background and take no clicks.
 * Other rows get back the button's layout defaults and, when a listener is set, report their
 * position on tap through onClick.
 */
package com.briverex.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.RegisterInfoBean;

import java.util.List;

public class RegisterInfoAdapter extends RecyclerView.Adapter<RegisterInfoAdapter.RegisterInfoViewHolder> implements View.OnClickListener {

    public Context mContext;
    /**
     * Raw list of RegisterInfoBean.DataBean entries, cast back on each bind. It is the caller's
     * list reference, not a copy.
     */
    public List mList;
    private OnItemClickListener mClickListener;

    public RegisterInfoAdapter(Context context, List<RegisterInfoBean.DataBean> date) {
        this.mContext = context;
        this.mList = date;
    }

    @NonNull
    @Override
    public RegisterInfoAdapter.RegisterInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_register, parent, false);
        RegisterInfoAdapter.RegisterInfoViewHolder viewHolder = new RegisterInfoAdapter.RegisterInfoViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RegisterInfoViewHolder holder, int position) {
        RegisterInfoBean.DataBean data = (RegisterInfoBean.DataBean) mList.get(position);
        holder.mDate.setText(data.getTime());
        holder.mWeekTv.setText(data.getWeek());
        // The price comes from the first slot only, prefixed with the yuan sign; for example,
        // price 50 gives "¥50".
        holder.mMoneyTv.setText("¥" + data.getDay().get(0).getPrice());
        // Reads slots 0 and 1, so each day is expected to carry at least two slots.
        if ("1".equals(data.getDay().get(0).getIs_order()) && "1".equals(data.getDay().get(1).getIs_order())) {
            holder.mRegisterTv.setText("无号");
            holder.mRegisterTv.setBackgroundResource(R.drawable.btn_no_register);
            // Listener and tag are cleared because a recycled holder may still carry them from an
            // available row.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setTag(null);
        } else {
            // Restores the text and background captured in the holder's constructor, undoing an
            // earlier "无号" state on a recycled view.
            holder.mRegisterTv.setText(holder.mDefaultRegisterText);
            holder.mRegisterTv.setBackground(holder.mDefaultRegisterBackground);
            // Rows bound before setOnItemClickListener is called get no click handler until they
            // are bound again.
            if (mClickListener != null) {
                holder.itemView.setOnClickListener(this);
                holder.itemView.setTag(position);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size() == 0 ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            // The tag is the adapter position stored at bind time.
            mClickListener.OnItemClick((Integer) v.getTag());
        }
    }

    public static class RegisterInfoViewHolder extends RecyclerView.ViewHolder {

        private TextView mDate;
        private TextView mWeekTv;
        private TextView mRegisterTv;
        private TextView mMoneyTv;
        /**
         * Layout defaults read once at inflation, before any bind changes them, so that available
         * rows can restore them.
         */
        private CharSequence mDefaultRegisterText;
        private Drawable mDefaultRegisterBackground;

        public RegisterInfoViewHolder(View itemView) {
            super(itemView);
            mDate = (TextView) itemView.findViewById(R.id.date);
            mWeekTv = (TextView) itemView.findViewById(R.id.tv_week);
            mMoneyTv = (TextView) itemView.findViewById(R.id.tv_money);
            mRegisterTv = (TextView) itemView.findViewById(R.id.tv_register);
            mDefaultRegisterText = mRegisterTv.getText();
            mDefaultRegisterBackground = mRegisterTv.getBackground();
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
