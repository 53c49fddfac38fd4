/*
 * Binds hospital entries to rows: the name goes into the address text view, a formatted distance
 * goes into the distance label, and the image is loaded with Glide behind a placeholder drawable.
 */
package com.briverex.patient.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.HospData;

import java.text.DecimalFormat;

public class HomeHotOrganizationAdapter extends BaseQuickAdapter<HospData, BaseViewHolder> {

    public HomeHotOrganizationAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HospData hospData) {
        baseViewHolder.setText(R.id.tv_home_orgni_address,hospData.getName());
        String unit = "m";
        // getDict must hold a number, because it is parsed before the "-1" check; "-1" itself
        // parses to -1.
        double distance = Double.parseDouble(hospData.getDict());
        // Values above 1000 metres switch to kilometres, so 1500 becomes 1.5 with "km", while
        // exactly 1000 stays "1000m".
        if (distance > 1000) {
            unit = "km";
            distance = distance / 1000;
        }
        // "#.##" keeps at most two decimals and drops trailing zeros, so 1.5 prints as "1.5" and
        // 850.0 as "850".
        DecimalFormat df = new DecimalFormat("#.##");
        // "-1" means the distance is unknown
        if("-1".equals(hospData.getDict())){
            // INVISIBLE keeps the label's space, so the row layout does not shift when the
            // distance is hidden.
            baseViewHolder.getView(R.id.tv_home_orgni_distance)
                    .setVisibility(View.INVISIBLE);
        }else{
            // The label is set back to visible because a recycled row may have been hidden for an
            // earlier item.
            baseViewHolder.getView(R.id.tv_home_orgni_distance)
                    .setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_home_orgni_distance,df.format(distance) + unit);
        }
        ImageView imageView = baseViewHolder.getView(R.id.iv_home_organi);
        Glide.with(imageView).load(hospData.getImg_url()).placeholder(R.drawable.pic_djdzk_placeholder_chart).into(imageView);
    }
}
