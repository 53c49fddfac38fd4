/*
 * Shows the user's registration history, one row per record with hospital, department, date,
 * appointment time and a ticket status label. Records whose if_ticket is "0" get the label "无效"
 * (invalid) on a gray circle background. Every other value restores the label text and background
 * the layout defined. When a click listener is set, the whole row reports its bind-time position
 * through onClick.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.RegisteredLogBean;

import java.util.List;

/**
 * 挂号日志查询
 */

public class RegisteredLogAdapter extends RecyclerView.Adapter<RegisteredLogAdapter.ViewHolder> implements View.OnClickListener{
    private Context mContext;
    /**
     * Caller's list, held by reference. Null counts as zero rows.
     */
    private List<RegisteredLogBean.DataBean.RowsBean> rows;
    private OnItemClickListener mClickListener;

    public RegisteredLogAdapter(Context mContext, List<RegisteredLogBean.DataBean.RowsBean> rows) {
        this.mContext = mContext;
        this.rows = rows;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_registered_log, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        RegisteredLogBean.DataBean.RowsBean rowsBean = rows.get(position);
        holder.hospName.setText(rowsBean.getHosp_name());
        holder.deName.setText(rowsBean.getDep_name());
        holder.date.setText(rowsBean.getTime());
        holder.time.setText(rowsBean.getYy_time());
        // Only the exact string "0" marks an invalid ticket. Null or any other value takes the
        // else branch.
        if ("0".equals(rowsBean.getIf_ticket())){
            holder.ticket.setText("无效");
            // setBackground exists from Jelly Bean on, while older releases only offer
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.ticket.setBackground(ContextCompat.getDrawable(mContext,R.drawable.btn_circlegray_selector));
            } else {
                holder.ticket.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.btn_circlegray_selector));
            }

        } else {
            // Restoring the saved defaults keeps a recycled holder from showing "无效" for a valid
            // record.
            holder.ticket.setText(holder.ticketText);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.ticket.setBackground(holder.ticketBackground);
            } else {
                holder.ticket.setBackgroundDrawable(holder.ticketBackground);
            }
        }

        // The listener is attached only when one is set, so it must be registered before rows
        // bind. The tag is the position at bind time, which onClick casts back to Integer.
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(position);
        }


    }

    @Override
    public int getItemCount() {
        return rows == null ? 0 : rows.size();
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
        private TextView hospName;
        private TextView deName;
        private TextView date;
        private TextView time;
        private TextView ticket;
        /**
         * Captured right after the lookup, so these keep the layout's own text and background
         * before any bind overwrites them.
         */
        private CharSequence ticketText;
        private Drawable ticketBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            hospName =  itemView.findViewById(R.id.tv_registered_hosp_name);
            deName =  itemView.findViewById(R.id.tv_registered_de_name);
            date = itemView.findViewById(R.id.tv_registered_date);
            time = itemView.findViewById(R.id.tv_registered_time);
            ticket = itemView.findViewById(R.id.tv_registered_ticket);
            ticketText = ticket.getText();
            ticketBackground = ticket.getBackground();
        }
    }


    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
