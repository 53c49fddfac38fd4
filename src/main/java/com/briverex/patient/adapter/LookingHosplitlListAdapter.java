/*
 * Shows a list of hospitals, one row each, with the hospital name, its address, an image, and up
 * to three tag labels taken from a comma-separated label string. Each view holder builds its three
 * label TextViews in code and adds them to the ll_table layout. Binding turns all three labels
 * visible, then hides those beyond the number of label parts. The row image is loaded with Glide
 * from the hospital URL, or the hosp drawable is used instead. Until setData supplies a list, the
 * count is zero and nothing is bound.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.LookingHosplitlBean;
import com.briverex.patient.utils.StringTools;

import java.util.List;

public class LookingHosplitlListAdapter extends GoodBaseAdapter<LookingHosplitlListAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Set only through setData. This is the caller's list itself, and every bind reads from it.
     */
    private List<LookingHosplitlBean.DataBean> mList;
    private TextView textView;
    private String[] split;

    public LookingHosplitlListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void whenBindViewHolder(MyViewHolder holder, int position) {
        LookingHosplitlBean.DataBean dataBean = mList.get(position);
        String hosp_url = dataBean.getHosp_url();
        String hosp_address = dataBean.getHosp_address();
        String hosp_label = dataBean.getHosp_label();
        String hosp_name = dataBean.getHosp_name();
        // hosp_label must be non-null. With Java's split, "A,B" gives two parts, "" gives one
        // empty part, and "," gives zero parts, so only a label made of nothing but commas reaches
        // the zero branch.
        split = hosp_label.split(",");
        // Recycled holders may still have label views hidden from a previous item
        for (TextView labelView : holder.textViews) {
            labelView.setVisibility(View.VISIBLE);
        }
        // Hides the labels past the part count. For "A,B", only the third label is hidden. With
        // three or more parts, all three labels stay visible.
        if (0 == split.length) {
            holder.textViews[0].setVisibility(View.GONE);
            holder.textViews[1].setVisibility(View.GONE);
            holder.textViews[2].setVisibility(View.GONE);
        } else if (1 == split.length) {
            holder.textViews[1].setVisibility(View.GONE);
            holder.textViews[2].setVisibility(View.GONE);
        } else if (2 == split.length) {
            holder.textViews[2].setVisibility(View.GONE);
        }
        // The loop is bounded by both lengths, so parts past the third are dropped. For "A,B,C,D",
        // the labels show A, B and C.
        for (int i = 0; i < split.length && i < holder.textViews.length; i++) {
            holder.textViews[i].setText(split[i]);
        }

        holder.mRegisNameTv.setText(hosp_name);
        holder.mRegisAddressTv.setText(hosp_address);
        // Glide loads the image only when StringTools.hasNull returns false for the URL. Otherwise
        // the hosp drawable is set as the view's background.
        if (!StringTools.hasNull(hosp_url)) {
            Glide.with(mContext).load(hosp_url).into(holder.mRegisImgIv);
        } else {
            holder.mRegisImgIv.setBackground(mContext.getDrawable(R.drawable.hosp));
        }
    }


    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Because the parent is null, the layout_* attributes on the item root are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_registration_hosplist, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Swaps in the new list reference and redraws every row. Passing null brings the count back to
     * zero.
     */
    public void setData(List<LookingHosplitlBean.DataBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mRegisImgIv;
        private TextView mRegisNameTv;
        private TextView mRegisAddressTv;
        private ImageView mRegisCallIv;
        private RelativeLayout mRegistrationHosplistRl;
        private LinearLayout linearLayout;
        private TextView textView;
        /**
         * The size is fixed at three. The visibility branches and the constructor loop both assume
         * exactly three labels.
         */
        private TextView[] textViews = new TextView[3];


        public MyViewHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.ll_table);

            // The labels are created once per holder and reused whenever the holder is recycled.
            // Their margins (15) and padding (16/6) are raw pixel values, not dp.
            for (int i = 0; i < 3; i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(15, 0, 15, 0);
                textView = new TextView(mContext);
                textView.setBackground(mContext.getDrawable(R.drawable.item_find_hosplital_tv));
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setPadding(16, 6, 16, 6);
                textViews[i] = textView;
                linearLayout.addView(textView, layoutParams);
            }

            // Runs after the labels are added, and only looks up the views that are already
            // declared in the item layout.
            initView(view);

        }

        private void initView(@NonNull View view) {
            mRegisImgIv = view.findViewById(R.id.iv_regis_img);
            mRegisNameTv = view.findViewById(R.id.tv_regis_name);
            mRegisAddressTv = view.findViewById(R.id.tv_regis_address);
            mRegisCallIv = view.findViewById(R.id.iv_regis_call);
            mRegistrationHosplistRl = view.findViewById(R.id.rl_registration_hosplist);
        }
    }
}
