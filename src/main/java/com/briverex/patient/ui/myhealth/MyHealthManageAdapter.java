/*
 * Binds each selected health tool to a grid cell. It loads the tool's image with Glide, shows its
 * name with any blood-pressure variant shortened to "血压", and wires a delete button that removes
 * that tool from the adapter's data.
 */
package com.briverex.patient.ui.myhealth;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.HealthData;

public class MyHealthManageAdapter extends BaseQuickAdapter<HealthData, BaseViewHolder> {

    public MyHealthManageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HealthData item) {
        ImageView ivHealth = helper.getView(R.id.iv_my_health);
        Glide.with(ivHealth).load(item.getImg_address()).into(ivHealth);
        helper.setOnClickListener(R.id.iv_manage_delete_my_health, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the captured item object rather than a position, then redraws the whole
                // list.
                mData.remove(item);
                notifyDataSetChanged();
            }
        });
        String title = item.getTools_name();
        if (title.contains("血压")) {
            title = "血压";
        }
        helper.setText(R.id.tv_my_health, title);
    }
}
