/*
 * Binds lab-result entries into item_details rows: name, a combined result-and-hint line, result,
 * unit and reference range. A non-empty hint turns the name and combined line red; otherwise the
 * colours captured when the holder was created are put back, which matters because holders are
 * recycled. Each row's out_conceal panel carries a Boolean tag where true means hidden, so the
 * next tap shows it. The adapter-wide isOpened flag, flipped by toggleOpened, forces every panel
 * open or closed on the next full rebind.
 */
package com.briverex.patient.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.DatailsBean;

import java.util.List;

/**
 * Lab result rows. Tapping a row's name toggles its out_conceal panel, and toggleOpened flips every
 * panel at once.
 */
public class DetailAdapter extends GoodBaseAdapter<DetailAdapter.ViewHolder> {
    private Context mcontext;
    /**
     * Starts false, so the first bind hides each panel: a new holder's tag is false, which takes
     * the !isOpened branch, setting GONE and tag true.
     */
    private boolean isOpened = false;
    private List<DatailsBean.DataBean> dataBeans;

    public DetailAdapter(Activity context, List<DatailsBean.DataBean> dataBeans) {
        this.mcontext = context;
        this.dataBeans = dataBeans;
    }

    @Override
    public void whenBindViewHolder(final ViewHolder holder, int position) {
        DatailsBean.DataBean dataBean = dataBeans.get (position);
        holder.mTvDesignation.setText (dataBean.getItemmxname ());
        // Example: result "5.6" with hint "H" shows "(5.6  H)"; an empty hint gives "(5.6  )".
        holder.mTvNumber.setText("(" + dataBean.getCheckoutresult()+ "  "+dataBean.getHint()+ ")" );
        holder.mTvResultContext.setText (dataBean.getCheckoutresult ());
        holder.mTvUnitsContext.setText (dataBean.getUnit ());
        holder.mTvReferenceContext.setText (dataBean.getReferencerange ());
        if (!TextUtils.isEmpty (dataBean.getHint ())) {
            holder.mTvDesignation.setTextColor (mcontext.getResources ().getColor (R.color.red_bg));
            holder.mTvNumber.setTextColor(mcontext.getResources().getColor(R.color.red_bg));
        } else {
            // Restoring the saved ColorStateList undoes red left on a recycled holder by an
            // earlier flagged entry.
            holder.mTvDesignation.setTextColor (holder.mDesignationColors);
            holder.mTvNumber.setTextColor (holder.mNumberColors);
        }
        // Any panel whose state disagrees with isOpened is forced to match it, and a panel that
        // already matches is left alone. A rebind therefore overrides earlier taps: with isOpened
        // true a hidden panel (tag true) is shown, and a shown one (tag false) stays shown.
        if (holder.mOutConceal.getTag ().equals (true) && isOpened) {
            holder.mOutConceal.setVisibility (View.VISIBLE);
            holder.mOutConceal.setTag (false);
        } else if (holder.mOutConceal.getTag ().equals (false) && !isOpened) {
            holder.mOutConceal.setVisibility (View.GONE);
            holder.mOutConceal.setTag (true);
        }
        // Each bind replaces the previous listener. It captures the holder, not the position, so
        // it acts on whatever row the holder currently shows.
        holder.mTvDesignation.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                if (holder.mOutConceal.getTag ().equals (true)) {
                    holder.mOutConceal.setVisibility (View.VISIBLE);
                    holder.mOutConceal.setTag (false);
                } else if (holder.mOutConceal.getTag ().equals (false)) {
                    holder.mOutConceal.setVisibility (View.GONE);
                    holder.mOutConceal.setTag (true);
                }

            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from (mcontext).inflate (R.layout.item_details, parent, false);
        ViewHolder myViewHolder = new ViewHolder (view);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        // Both branches return dataBeans.size(); the list given to the constructor must be
        // non-null.
        return dataBeans.size () == 0 ? 0 : dataBeans.size();
    }
    /**
     * Flipping the flag and rebinding every row leaves all panels shown after a flip to true and
     * all hidden after a flip to false, whatever state taps had left them in.
     */
    public void toggleOpened() {
        if (isOpened) {
            isOpened = false;

        } else if (!isOpened) {
            isOpened = true;
        }
        notifyDataSetChanged ();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvDesignation;
        public TextView mTvResult;
        public TextView mTvResultContext;
        public ConstraintLayout mOutConceal;
        public TextView mTvUnitsContext;
        public TextView mTvReferenceContext;
        TextView mTvNumber;
        ColorStateList mDesignationColors;
        ColorStateList mNumberColors;

        public ViewHolder(@NonNull View itemView) {
            super (itemView);
            mTvDesignation = itemView.findViewById (R.id.tv_designation);
            mTvResult = itemView.findViewById (R.id.tv_result);
            mTvResultContext = itemView.findViewById (R.id.tv_result_context);
            mOutConceal = itemView.findViewById (R.id.out_conceal);
            mTvUnitsContext = itemView.findViewById (R.id.tv_units_context);
            mTvReferenceContext = itemView.findViewById (R.id.tv_reference_context);
            mTvNumber = itemView.findViewById(R.id.tv_number);
            // The colours are read before any bind changes them, so they keep the layout's
            // defaults for rows without a hint.
            mDesignationColors = mTvDesignation.getTextColors ();
            mNumberColors = mTvNumber.getTextColors ();
            // Binding calls getTag().equals with no null check, so the tag must already hold a
            // Boolean before the first bind.
            mOutConceal.setTag (false);
        }
    }
}
