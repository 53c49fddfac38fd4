/*
 * Binds DatailsBean.DataBean entries into item_details rows, each with a collapsible section
 * holding the result, unit and reference range. A non-empty hint colors the name and the bracketed
 * number red; otherwise the colors captured when the holder was created are restored, so recycled
 * rows do not stay red. On each bind, a row's section is shown or hidden to match the shared
 * isOpened flag. toggleOpened flips that flag and rebinds all rows, while tapping a row's name
 * toggles only that row until its next rebind.
 */
package com.briverex.patient.ui.healthdocument;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.DatailsBean;

import java.util.List;

public class DetailAdapter extends GoodBaseAdapter<DetailAdapter.ViewHolder> {
    private List<DatailsBean.DataBean> dataBeans;
    private Context mcontext;
    /**
     * Shared expanded state for all rows; binding brings each detail section into line with it.
     */
    private boolean isOpened=false;
    public DetailAdapter(Activity activity, List<DatailsBean.DataBean> data) {
        this.mcontext = activity;
        this.dataBeans =data ;
    }


    @Override
    public void whenBindViewHolder(ViewHolder holder, int position) {
        DatailsBean.DataBean dataBean = dataBeans.get(position);
        holder.mTvDesignation.setText(dataBean.getItemmxname());
        // Example: result "5.6" with hint "H" shows "(5.6  H)". A null hint is concatenated as the
        // text "null".
        holder.mTvNumber.setText("("+dataBean.getCheckoutresult()+"  " +dataBean.getHint()+")");
        holder.mTvResultContext.setText(dataBean.getCheckoutresult());
        holder.mTvUnitsContext.setText(dataBean.getUnit());
        holder.mTvReferenceContext.setText(dataBean.getReferencerange());
        if (!TextUtils.isEmpty(dataBean.getHint())){
            holder.mTvDesignation.setTextColor(mcontext.getResources().getColor(R.color.red_bg));
            holder.mTvNumber.setTextColor(mcontext.getResources().getColor(R.color.red_bg));
        } else {
            holder.mTvDesignation.setTextColor(holder.mDefaultDesignationColors);
            holder.mTvNumber.setTextColor(holder.mDefaultNumberColors);
        }

        // The tag records the section's state: true means hidden, false means shown. A fresh
        // holder starts at false, so on its first bind with isOpened false it is hidden and tagged
        // true. Only a mismatch between the tag and isOpened changes anything here.
        if (holder.mOutConceal.getTag().equals(true)&&isOpened){
            holder.mOutConceal.setVisibility(View.VISIBLE);
            holder.mOutConceal.setTag(false);
        }else if (holder.mOutConceal.getTag().equals(false)&&!isOpened){
            holder.mOutConceal.setVisibility(View.GONE);
            holder.mOutConceal.setTag(true);
        }
        // A new listener is set on each bind. It toggles only this holder's section and tag and
        // leaves isOpened alone, so the change lasts until the row is bound again.
        holder.mTvDesignation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.mOutConceal.getTag().equals(true)){
                    holder.mOutConceal.setVisibility(View.VISIBLE);
                    holder.mOutConceal.setTag(false);

                }else if (holder.mOutConceal.getTag().equals(false)){
                    holder.mOutConceal.setVisibility(View.GONE);
                    holder.mOutConceal.setTag(true);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_details, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return dataBeans.size() == 0 ? 0 : dataBeans.size();
    }

    /**
     * 展开/收起详情
     */
    public void toggleOpened() {
        // Flips the shared flag; notifyDataSetChanged then rebinds the rows so each detail section
        // follows it.
        if (isOpened){
            isOpened=false;
        }else if (!isOpened){
            isOpened=true;
        }
          notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvDesignation;
        public TextView mTvResult;
        public TextView mTvResultContext;
        public ConstraintLayout mOutConceal;
        public TextView mTvUnitsContext;
        public TextView mTvReferenceContext;
        TextView mTvNumber;
        private ColorStateList mDefaultDesignationColors;
        private ColorStateList mDefaultNumberColors;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvDesignation = (TextView) itemView.findViewById(R.id.tv_designation);
            mTvResult = (TextView) itemView.findViewById(R.id.tv_result);
            mTvResultContext = (TextView) itemView.findViewById(R.id.tv_result_context);
            mOutConceal = (ConstraintLayout) itemView.findViewById(R.id.out_conceal);
            mTvUnitsContext = (TextView) itemView.findViewById(R.id.tv_units_context);
            mTvReferenceContext = (TextView) itemView.findViewById(R.id.tv_reference_context);
            mTvNumber=(TextView) itemView.findViewById(R.id.tv_number);
            // These are captured from the inflated layout before any binding recolors the views,
            // so whenBindViewHolder can undo the red highlight on recycled holders.
            mDefaultDesignationColors = mTvDesignation.getTextColors();
            mDefaultNumberColors = mTvNumber.getTextColors();
            // Starts the tag at false, which whenBindViewHolder reads as "shown".
            mOutConceal.setTag(false);
        }
    }
}
