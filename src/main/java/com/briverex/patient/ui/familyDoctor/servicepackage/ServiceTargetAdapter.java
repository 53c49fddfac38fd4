/*
 * Shows family members as selectable chips, keeping the picks in the public choose set that
 * callers read. Members whose is_available is "0" cannot be picked, and tapping one shows a toast
 * instead.
 */
package com.briverex.patient.ui.familyDoctor.servicepackage;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.MemberBean;
import com.briverex.patient.utils.ToastUtils;

import java.util.LinkedHashSet;

public class ServiceTargetAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

    /**
     * Keeps picks in the order they were made; membership checks rely on MemberBean's equals and
     * hashCode.
     */
    public LinkedHashSet<MemberBean> choose = new LinkedHashSet<>();

    public ServiceTargetAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberBean item) {
        TextView textView = helper.getView(R.id.textView);
        textView.setText(item.getName());

        if (choose.contains(item)) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
        // Unavailable members get the plain text color; the others use the selector color so their
        // selected state shows.
        if ("0".equals(item.is_available)) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.textColor));
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.selector_tab_text));
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(item.is_available)) {
                    ToastUtils.show("此服务包不符合该人员属性");
                } else {
                    if (!choose.contains(item))
                        choose.add(item);
                    else
                        choose.remove(item);
                    // Rebinds every row so that each row's selected state matches choose.
                    notifyDataSetChanged();
                }
            }
        });
    }
}
