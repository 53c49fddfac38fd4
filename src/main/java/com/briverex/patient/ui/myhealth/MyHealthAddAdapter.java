/*
 * Binds each HealthData row of the addable-tools list. Glide loads the image address into the icon
 * and the name fills the text view. Clicking the add view passes that row's item to whichever
 * OnAddClickListener is set at click time.
 */
package com.briverex.patient.ui.myhealth;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.HealthData;

/**
 * Rows of the health tools that can still be added: icon, name and an add button that hands the
 * row's tool to the OnAddClickListener.
 */
public class MyHealthAddAdapter extends BaseQuickAdapter<HealthData, BaseViewHolder> {
    /**
     * Read when the click happens, not at bind time, so a listener set after the rows are bound
     * still receives clicks. While it is null, clicks do nothing.
     */
    private OnAddClickListener onAddClickListener;

    public MyHealthAddAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        onAddClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HealthData item) {
        ImageView icon = helper.getView(R.id.iv_add_health_icon);
        Glide.with(icon).load(item.getImg_address()).into(icon);
        helper.setText(R.id.tv_add_health_name, item.getTools_name());
        helper.setOnClickListener(R.id.tv_add_health_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddClickListener != null) {
                    onAddClickListener.onAddClick(item);
                }
            }
        });
    }

    public interface OnAddClickListener {
        void onAddClick(HealthData data);
    }
}
