/*
 * Binds service-package entries to list rows, giving each row one of four background colour and
 * button drawable pairs in turn, then loading the package image as a circle and showing the
 * package name. The row's position picks the pair, so the styles repeat every four rows whatever
 * the data holds.
 */
package com.briverex.patient.ui.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.PackData;

/**
 * The colour and drawable arrays are parallel: entry i of each styles the same row, so both must
 * keep four entries in matching order for the switch in convert.
 */
public class HomeServiceRecommendAdapter extends BaseQuickAdapter<PackData, BaseViewHolder> {
    /**
     * Used only to resolve colour resources into colour values in convert.
     */
    private Context mContext;

    private int[] backgroundDrawableResId = new int[]{
            R.drawable.bg_home_tsfw_1, R.drawable.bg_home_tsfw_2, R.drawable.bg_home_tsfw_3, R.drawable.bg_home_tsfw_4,
    };

    private int[] backgroundColorResId = new int[]{
            R.color.bg_home_service1, R.color.bg_home_service2, R.color.bg_home_service3, R.color.bg_home_service4,
    };

    public HomeServiceRecommendAdapter(Context context, int layoutResId) {
        super(layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PackData item) {
        // Reduces the row position to 0–3 so rows cycle through the four styles; for example the
        // row at position 5 gives 1 and takes the second colour and second drawable.
        int position = helper.getPosition() % 4;
        switch (position) {
            case 0:
                // A colour resource id must be turned into an actual colour through the context
                // before it can be set, while the button drawable is set directly by resource id.
                helper.setBackgroundColor(R.id.rl_service_item, ContextCompat.getColor(mContext, backgroundColorResId[0]))
                      .setBackgroundRes(R.id.tv_service_look, backgroundDrawableResId[0]);
                break;
            case 1:
                helper.setBackgroundColor(R.id.rl_service_item, ContextCompat.getColor(mContext, backgroundColorResId[1]))
                      .setBackgroundRes(R.id.tv_service_look, backgroundDrawableResId[1]);
                break;
            case 2:
                helper.setBackgroundColor(R.id.rl_service_item, ContextCompat.getColor(mContext, backgroundColorResId[2]))
                      .setBackgroundRes(R.id.tv_service_look, backgroundDrawableResId[2]);
                break;
            case 3:
                helper.setBackgroundColor(R.id.rl_service_item, ContextCompat.getColor(mContext, backgroundColorResId[3]))
                      .setBackgroundRes(R.id.tv_service_look, backgroundDrawableResId[3]);
                break;
        }

        ImageView view = helper.getView(R.id.iv_service);
        // The chart placeholder shows until the package image loads, and the loaded image is
        // cropped to a circle.
        Glide.with(view)
             .load(item.getImg_url())
             .placeholder(R.drawable.icon_home_placeholder_chart)
             .circleCrop()
             .into(view);
        helper.setText(R.id.tv_service_name, item.getName());

    }
}
