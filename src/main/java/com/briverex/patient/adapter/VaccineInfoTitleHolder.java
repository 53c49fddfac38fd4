/*
 * Holds an age-group header row's views, each looked up once by id; VaccineInfoAdapter writes the
 * age label into mTvBabyAge, and view1 is only looked up.
 */
package com.briverex.patient.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;

public class VaccineInfoTitleHolder extends RecyclerView.ViewHolder {
    public TextView mTvBabyAge;
    public View view1;

    public VaccineInfoTitleHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        mTvBabyAge = (TextView) itemView.findViewById(R.id.tv_baby_age);
        view1 = (View) itemView.findViewById(R.id.view1);
    }
}
