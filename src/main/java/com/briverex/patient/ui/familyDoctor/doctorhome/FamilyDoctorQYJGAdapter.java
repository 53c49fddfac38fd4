/*
 * Binds each OrgBean to a row: its name, a round-cropped Glide image with a placeholder, a
 * distance label, and previews of at most the first two of the organization's service packages.
 * Each bind sets the visibility of the distance label and of every preview view explicitly, so a
 * recycled row does not keep the previous item's state.
 */
package com.briverex.patient.ui.familyDoctor.doctorhome;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.base.GlideApp;
import com.briverex.patient.bean.OrgBean;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.utils.StringTools;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FamilyDoctorQYJGAdapter extends BaseQuickAdapter<OrgBean, BaseViewHolder> {
    public FamilyDoctorQYJGAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrgBean item) {
        helper.setText(R.id.tv_qyjg_title_item, item.getName());
        ImageView iv = helper.getView(R.id.iv_qyjg_item);
        GlideApp.with(iv)
                .load(item.getImg_url())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.pic_tsfw_placeholde_chart)
                .into(iv);
        // Same conversion as the package adapter but always applied: getDict must be a numeric
        // string in metres, and values above 1000 become km, so "2500" shows "2.5km" and "999"
        // shows "999m"; "-1" hides the label.
        double distance = Double.parseDouble(item.getDict());
        String dw = "m";
        if (distance > 1000.0) {
            dw = "km";
            distance = distance / 1000;
        }
        NumberFormat df = new DecimalFormat("#.##");
        if ("-1".equals(item.getDict())) {
            helper.getView(R.id.tv_qyjg_ycf_item).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.tv_qyjg_ycf_item).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_qyjg_ycf_item,df.format(distance)+dw);
        }
        List<ServicePackageBean> list = item.getService_packs();
        // A null or empty list hides both preview slots and the divider line.
        if (list == null || list.size()==0){
            helper.getView(R.id.tv_service_name1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_service_name2).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_service_price1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_service_price2).setVisibility(View.INVISIBLE);
            helper.getView(R.id.line).setVisibility(View.INVISIBLE);
        } else if (1 == list.size()){
            helper.getView(R.id.tv_service_name2).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_service_price2).setVisibility(View.INVISIBLE);
            helper.getView(R.id.line).setVisibility(View.INVISIBLE);
            helper.setText(R.id.tv_service_name1, item.getService_packs().get(0).getProduct_name());
            helper.setText(R.id.tv_service_price1, StringTools.getFormatterPrice(item.getService_packs().get(0).getPrice()));
            helper.getView(R.id.tv_service_price1).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_service_name1).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_service_name1).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_service_name2).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_service_price1).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_service_price2).setVisibility(View.VISIBLE);
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_service_name1, item.getService_packs().get(0).getProduct_name());
            helper.setText(R.id.tv_service_price1, StringTools.getFormatterPrice(item.getService_packs().get(0).getPrice()));
            helper.setText(R.id.tv_service_name2, item.getService_packs().get(1).getProduct_name());
            helper.setText(R.id.tv_service_price2, StringTools.getFormatterPrice(item.getService_packs().get(1).getPrice()));
        }
    }
}
