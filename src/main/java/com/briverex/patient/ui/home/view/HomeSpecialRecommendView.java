/*
 * Fills a fixed three-slot special-topic block from a list of ServiceData. getView finds the three
 * containers, images and titles, and setData must follow it. setData takes at most the first three
 * items and, for each index, shows the matching slot, loads its image with Glide, sets its name
 * and attaches a click handler. Each click checks the stored user's autonym value and opens either
 * the ID-card certification screen or the service package detail for that item.
 */
package com.briverex.patient.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.bean.ServiceData;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.ui.certification.CertificationIDCardActivity;
import com.briverex.patient.ui.familyDoctor.servicepackage.ServicePackageDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName HomeSpecialRecommendView
 * @Description 专题推荐, 最大为三个
 */
public class HomeSpecialRecommendView {
    private Context mContext;
    /**
     * Holds at most three items, taken from the last setData call.
     */
    private List<ServiceData> subList = new ArrayList<>();
    /**
     * Slot containers; setData switches the container for each bound index to visible.
     */
    private LinearLayout llItem1, llItem2, llItem3;
    private ImageView ivItem1, ivItem2, ivItem3;
    private TextView tvItem1, tvItem2, tvItem3;

    public HomeSpecialRecommendView(Context mContext) {
        this.mContext = mContext;
    }

    public View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_special_recommend_view,
                null);
        // Slot 1 maps to ll_special_item2, slot 2 to ll_special_item3 and slot 3 to
        // ll_special_item4, while the images and titles use the suffixes _1 to _3.
        llItem1 = view.findViewById(R.id.ll_special_item2);
        llItem2 = view.findViewById(R.id.ll_special_item3);
        llItem3 = view.findViewById(R.id.ll_special_item4);
        ivItem1 = view.findViewById(R.id.iv_special_1);
        ivItem2 = view.findViewById(R.id.iv_special_2);
        ivItem3 = view.findViewById(R.id.iv_special_3);
        tvItem1 = view.findViewById(R.id.tv_special_1);
        tvItem2 = view.findViewById(R.id.tv_special_2);
        tvItem3 = view.findViewById(R.id.tv_special_3);


        return view;
    }

    public void setData(List<ServiceData> data) {
        subList = new ArrayList<>();

        // Null input binds nothing; more than three items are cut to the first three, so a list of
        // 5 fills slots 1–3 with items 0–2.
        if (data != null) {
            if (data.size() > 3) {
                subList = data.subList(0, 3);
            } else {
                subList = data;
            }

        }

        for (int i = 0; i < subList.size(); i++) {
            //这里声明一个特征值，以便在onclick中调用
            String sId = subList.get(i).getS_id();
            // The index picks the slot: 0 fills slot 1, 1 fills slot 2 and 2 fills slot 3; no
            // other index reaches here, since subList holds at most three entries.
            switch (i) {
                case 0:
                    llItem1.setVisibility(View.VISIBLE);
                    Glide.with(ivItem1).load(subList.get(i).getImg_url()).into(ivItem1);
                    tvItem1.setText(subList.get(i).getName());
                    ivItem1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only an autonym of exactly "0" sends the user to certification; any
                            // other value, null included, opens the detail screen with sId.
                            if("0".equals(SharedPreferencesUtils.getInstance().getUser().getAutonym())){
                                mContext.startActivity(new Intent(mContext, CertificationIDCardActivity.class));
                            }else {
                              mContext.startActivity(new Intent(mContext, ServicePackageDetailActivity.class).putExtra("id", sId));
                            }
                        }
                    });
                    break;
                case 1:
                    llItem2.setVisibility(View.VISIBLE);
                    Glide.with(ivItem2).load(subList.get(i).getImg_url()).into(ivItem2);
                    tvItem2.setText(subList.get(i).getName());
                    ivItem2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same rule as slot 1, using the second item's id.
                            if("0".equals(SharedPreferencesUtils.getInstance().getUser().getAutonym())){
                                mContext.startActivity(new Intent(mContext, CertificationIDCardActivity.class));
                            }else {
                              mContext.startActivity(new Intent(mContext, ServicePackageDetailActivity.class).putExtra("id", sId));
                            }
                        }
                    });
                    break;
                case 2:
                    llItem3.setVisibility(View.VISIBLE);
                    Glide.with(ivItem3).load(subList.get(i).getImg_url()).into(ivItem3);
                    tvItem3.setText(subList.get(i).getName());
                    ivItem3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same rule again, for the third item.
                            if("0".equals(SharedPreferencesUtils.getInstance().getUser().getAutonym())){
                                mContext.startActivity(new Intent(mContext, CertificationIDCardActivity.class));
                            }else {
                              mContext.startActivity(new Intent(mContext, ServicePackageDetailActivity.class).putExtra("id", sId));
                            }
                        }
                    });
                    break;
            }
        }


    }
}
