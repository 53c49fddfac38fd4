/*
 * Holds the views of one row: name, ID-card, the mb, nh and qy text views, and the iv_team_list
 * image. It looks them up once in the constructor so that an adapter can fill them on every bind
 * without repeated findViewById calls. Its fields are package-private, so adapters in this package
 * set them directly.
 */
package com.briverex.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;

public class ContentHolder extends RecyclerView.ViewHolder {
    TextView mNameTv;
    TextView mIdCardTv;
    TextView mMb;
    TextView mNh;//农合
    TextView mQy;//区域
    ImageView mHead;
    public ContentHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        mNameTv = itemView.findViewById (R.id.tv_name);
        mIdCardTv = itemView.findViewById (R.id.tv_idCard);
        mMb = itemView.findViewById (R.id.mb);
        mNh = itemView.findViewById (R.id.nh);
        mQy = itemView.findViewById (R.id.qy);
        mHead=itemView.findViewById (R.id.iv_team_list);

    }
}
