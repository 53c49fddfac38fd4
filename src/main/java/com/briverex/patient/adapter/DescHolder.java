/*
 * Caches the views of one member row. These are the member name, sex and id text views, the nh, qy
 * and mb text views that use the same ids as ContentHolder, and the editor, delete and root
 * LinearLayouts. All lookups happen once, when the holder is constructed.
 */
package com.briverex.patient.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;

/**
 * 家庭成员VH
 */
public class DescHolder extends RecyclerView.ViewHolder {

    TextView tv_name;
    TextView tv_sex;
    TextView tv_id;
    TextView tv_nh;
    TextView tv_qy;
    TextView tv_mb;

    LinearLayout ll_member_editor;
    LinearLayout ll_member_del;
    LinearLayout ll_member_root;
    TextView tv_default_member;

    public DescHolder(View itemView) {
        super (itemView);
        initView ();
    }

    private void initView() {

        // The explicit casts mean that a layout whose view at one of these ids has a different
        // type throws ClassCastException when the holder is created, not when it is bound.
        tv_name = (TextView) itemView.findViewById(R.id.tv_member_name);
        tv_sex  = (TextView) itemView.findViewById(R.id.tv_member_sex);
        tv_id   = (TextView) itemView.findViewById(R.id.tv_member_id);
        tv_nh   = (TextView) itemView.findViewById(R.id.nh);
        tv_qy   = (TextView) itemView.findViewById(R.id.qy);
        tv_mb   = (TextView) itemView.findViewById(R.id.mb);

        ll_member_editor= (LinearLayout)itemView.findViewById(R.id.ll_member_editor);
        ll_member_del   = (LinearLayout) itemView.findViewById(R.id.ll_member_del);
        ll_member_root  = (LinearLayout) itemView.findViewById(R.id.ll_member_root);


    }
}
