/*
 * Binds each ServicePackageBean to a row: its name, a Glide-loaded image with a placeholder, the
 * formatted price, the hospital name, an optional distance label, and a flow of chips built from
 * its comma-separated person types. The distance label is filled only after showDistance has been
 * called, and nothing resets that flag.
 */
package com.briverex.patient.ui.familyDoctor.doctorhome;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.base.GlideApp;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.utils.LogUtil;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.view.FlowLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FamilyDoctorFWBAdapter extends BaseQuickAdapter<ServicePackageBean, BaseViewHolder> {
    /**
     * While false, tv_distance is never touched, so it stays as the row layout defines it.
     */
    private boolean showDistance = false;

    public FamilyDoctorFWBAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServicePackageBean item) {
        helper.setText(R.id.tv_fwb_title_item,item.getProduct_name());
        ImageView iv = helper.getView(R.id.iv_fwb_item);
        GlideApp.with(iv)
                .load(item.getImg_url())
                .centerCrop()
                .placeholder(R.drawable.pic_djdzk_placeholder_chart)
                .into(iv);
        helper.setText(R.id.tv_fwb_price_item, StringTools.getFormatterPrice(item.getPrice()));
        helper.setText(R.id.tv_servcie_address,item.getHosp_name());

        //判断是否显示距离文本
        if (showDistance) {
            // getDict must be a numeric string in metres; "-1" parses to -1 and then hides the
            // label below.
            double distance = Double.parseDouble(item.getDict());
            String dw = "m";
            // Only values strictly above 1000 switch to km: "1000" shows "1000m", while "1534"
            // becomes 1.534 and "#.##" prints "1.53km".
            if (distance > 1000.0) {
                dw = "km";
                distance = distance / 1000;
            }
            NumberFormat df = new DecimalFormat("#.##");
            if ("-1".equals(item.getDict())) {
                // INVISIBLE keeps the label's space, so the row layout does not shift.
                helper.getView(R.id.tv_distance).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.tv_distance).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_distance, df.format(distance) + dw);
            }
        }
        /*流式布局*/
        FlowLayout flowCategory = helper.getView(R.id.flowCategory);
        // String.split drops trailing empty pieces, so "a,b," gives two chips, "a,,b" gives a
        // blank spacer between two chips, and "" gives a single blank spacer.
        String[] person_type = item.getPerson_type().split(",");
        LogUtil.d("...............", item.getPerson_type());
        // Row views are recycled, so chips from an earlier item are cleared before new ones are
        // added.
        flowCategory.removeAllViews();
        for (int i=0; i<person_type.length; i++){
            TextView chip = new TextView(mContext);
            chip.setBackgroundResource(R.drawable.bg_person_type);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            chip.setText(person_type[i]);
            chip.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            // These padding values are raw pixels, not dp.
            chip.setPadding(15,0,15,5);
            if (!TextUtils.isEmpty(person_type[i])) {
                flowCategory.addView(chip);
            } else {
                TextView empty = new TextView(mContext);
                empty.setPadding(15,0,15,5);
                flowCategory.addView(empty);
            }
        }
    }

    public void showDistance() {
        showDistance = true;
    }
}
