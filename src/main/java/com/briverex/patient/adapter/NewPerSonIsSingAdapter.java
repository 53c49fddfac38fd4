/*
 * Shows names as a single-choice list. Each row is styled by its if_select flag and is also marked
 * selected when its position equals singleSelected. Tapping a row stores that position, notifies
 * the OnItemSelectListener, and redraws every row so that only the tapped row stays selected. Each
 * holder keeps the text view's original background and colours so a restyled row can return to its
 * default look.
 */
package com.briverex.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.bean.NewPersonIsSingBean;

import java.util.List;

public class NewPerSonIsSingAdapter extends RecyclerView.Adapter<NewPerSonIsSingAdapter.MyViewHolder> implements View.OnClickListener {
    private List<NewPersonIsSingBean.DataBean> mList;
    private Context mContext;
    private OnItemSelectListener onItemSelectListener;
    /**
     * Refers to the most recently created holder; each onCreateViewHolder call overwrites it.
     */
    private MyViewHolder myViewHolder;


    public NewPerSonIsSingAdapter(List<NewPersonIsSingBean.DataBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_person_is_sing, parent, false);
        myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    /**
     * Context.getColor exists only from API 23, which is why this method is marked as requiring
     * API level M.
     */
    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.textView.setText(mList.get(position).getNames());
        String if_select = mList.get(position).getIf_select();
        // Any value other than "0", including null, gets the btn_no background with white text.
        // "0" restores the defaults saved in the holder, which a recycled row needs after it has
        // shown the other style.
        if (!"0".equals(if_select)) {
            holder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.btn_no));
            holder.textView.setTextColor(mContext.getColor(R.color.white));
        } else {
            holder.textView.setBackground(holder.defaultBackground);
            holder.textView.setTextColor(holder.defaultTextColors);
        }

        // Selection state is set separately from the if_select styling. Because -1 matches no row,
        // nothing is selected until the first tap.
        if (singleSelected == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    private int singleSelected = -1; // 默认为-1

    @Override
    public void onClick(View view) {
        // Example: with row 0 selected, tapping row 2 sets singleSelected to 2, and the refresh
        // then binds row 0 as unselected and row 2 as selected.
        int itemPosition = (Integer) view.getTag();
        singleSelected = itemPosition; // 赋值给单选标志位

        if (onItemSelectListener != null) {
            onItemSelectListener.onSelected(itemPosition,view);
        }

        notifyDataSetChanged(); // 必须调用，才能刷新视图
    }

    public interface OnItemSelectListener {
        void onSelected(int position, View view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;
        /**
         * Captured in the constructor before any bind changes the view, so these hold the layout's
         * own values.
         */
        private final Drawable defaultBackground;
        private final ColorStateList defaultTextColors;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_person_is_sing);
            defaultBackground = textView.getBackground();
            defaultTextColors = textView.getTextColors();
        }
    }
}
