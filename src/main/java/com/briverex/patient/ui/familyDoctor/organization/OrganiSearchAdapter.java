/*
 * Binds organization search results to list rows: name, address, a formatted distance, and phone
 * and route buttons. The phone button opens the dialer with the row's hotline, and the route
 * button hands the row's coordinates and address to NaviUtils. Both are started with the context
 * passed to the constructor.
 */
package com.briverex.patient.ui.familyDoctor.organization;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.OrgBean;
import com.briverex.patient.utils.NaviUtils;
import com.briverex.patient.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class OrganiSearchAdapter extends BaseQuickAdapter<OrgBean, BaseViewHolder> {
    /**
     * Map keys under which the route click passes longitude, latitude and destination to
     * NaviUtils.startNavi.
     */
    private static final String GCJO2_LAT = "gd_lat";
    private static final String GCJO2_LNG = "gd_lng";
    private static final String DESTINATION = "destination";
    private Context mContext;

    public OrganiSearchAdapter(int layoutResId, Context context) {
        super(layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrgBean item) {
        ImageView imageViewPhone = helper.itemView.findViewById(R.id.iv_call_phone);
        helper.setText(R.id.tv_current_title, item.getName());
        helper.setText(R.id.tv_address_detail, item.getAddress());
        // Parsed before the "-1" check, so getDict must always hold a number. Values over 1000
        // switch to km: "1534" becomes 1.534 and shows as "1.53km", while "1000" stays "1000m".
        double distance = Double.parseDouble(item.getDict());
        String unit = "m";
        if (distance > 1000) {
            unit = "km";
            distance = distance / 1000;
        }
        DecimalFormat df = new DecimalFormat("#.##");
        // A dict of exactly "-1" hides the distance but keeps its space, since INVISIBLE still
        // takes up layout.
        if ("-1".equals(item.getDict())) {
            helper.getView(R.id.tv_distance).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.tv_distance).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_distance, df.format(distance) + unit);
        }
        // Rows of type "2" hide the phone icon, but its click listener is still attached.
        if (item.getType().equals("2")) {
            imageViewPhone.setVisibility(View.INVISIBLE);
        } else {
            imageViewPhone.setVisibility(View.VISIBLE);
        }
        helper.setOnClickListener(R.id.iv_call_phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty hotline shows a toast instead of dialing an empty tel: URI.
                if (item.getHotline().isEmpty()) {
                    ToastUtils.show("号码为空");
                    return;
                }
                callPhone(mContext, item.getHotline());
            }
        });
        helper.setOnClickListener(R.id.iv_route, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> pointMap = new HashMap<>();
                pointMap.put(GCJO2_LNG, item.getLng());
                pointMap.put(GCJO2_LAT, item.getLat());
                pointMap.put(DESTINATION, item.getAddress());
                NaviUtils naviUtils = new NaviUtils(mContext);
                naviUtils.startNavi(pointMap);
            }
        });
    }

    /**
     * Opens the dialer with the number filled in; the number is not dialed automatically.
     */
    private void callPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        context.startActivity(intent);
    }
}
