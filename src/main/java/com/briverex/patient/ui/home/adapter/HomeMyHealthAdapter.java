/*
 * Binds health tool entries to rows: a name, a value and an icon loaded with Glide. The owner can
 * supply a live step count through setStep.
 */
package com.briverex.patient.ui.home.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.HealthData;

import org.jetbrains.annotations.NotNull;

public class HomeMyHealthAdapter extends BaseQuickAdapter<HealthData, BaseViewHolder> {
    /**
     * Step count shown in place of the bound value; it is empty until setStep is called.
     */
    private String step = "";


    public HomeMyHealthAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HealthData healthData) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_my_health);
        String name = healthData.getTools_name();
        // Any tool name that contains "血压" (blood pressure) is shortened to exactly that word.
        if (name.contains("血压")) {
            name = "血压";
        }
        baseViewHolder.setText(R.id.tv_my_health, name);
        // Only a "步数" (steps) entry at layout position 0 shows the step field; every other row
        // shows the item's own health value.
        if (baseViewHolder.getLayoutPosition() == 0 && "步数".equals(name)) {
            baseViewHolder.setText(R.id.tv_my_health_value, step);
        } else {
            baseViewHolder.setText(R.id.tv_my_health_value, healthData.getHealth_value());
        }
        Glide.with(imageView).load(healthData.getImg_address()).into(imageView);

    }

    /**
     * Stores the value without refreshing the list, so the new count appears only once the first
     * row is bound again.
     */
    public void setStep(@NotNull String step) {
        this.step = step;
    }
}
