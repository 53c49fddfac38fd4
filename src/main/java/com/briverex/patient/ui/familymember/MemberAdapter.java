/*
 * Binds one family-member row: name, the ID-number text returned by IDUtil.getsfzyc, and either a
 * tag or a relationship label. A tap on the row's code icon is forwarded with the member's
 * person_id and name to the listener set by the hosting screen.
 */
package com.briverex.patient.ui.familymember;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.MemberBean;
import com.briverex.patient.utils.IDUtil;

public class MemberAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {


    public MemberAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberBean item) {
        helper.setText(R.id.tv_member_name, item.getName());
        helper.setText(R.id.tv_member_idcard, IDUtil.getsfzyc(item.getId_number()));
        // A relationship of "0" shows the tag views instead of the relationship text. Both
        // branches set all three views because holders are reused for other rows.
        if ("0".equals(item.getRelationship())) {
            helper.getView(R.id.tv_member_relation).setVisibility(View.GONE);
            helper.getView(R.id.textTag).setVisibility(View.VISIBLE);
            helper.getView(R.id.bgTag).setVisibility(View.VISIBLE);

        } else {
            helper.getView(R.id.textTag).setVisibility(View.GONE);
            helper.getView(R.id.bgTag).setVisibility(View.GONE);
            helper.getView(R.id.tv_member_relation).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_member_relation, "与我的关系：" + item.getRelationshipName());
        }
        helper.setOnClickListener(R.id.ivCode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the code icon does nothing.
                if (listener != null) {
                    listener.onClickCode(item.getPerson_id(), item.getName());
                }
            }
        });
    }

    public OnClickCode listener;

    public void setOnClickCodeListener(OnClickCode listener) {
        this.listener = listener;
    }


    public interface OnClickCode {
        void onClickCode(String person_id, String name);
    }
}
