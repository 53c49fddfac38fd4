/*
 * Holds the views of one vaccine row in the sectioned vaccination plan. Each view is looked up
 * once by id when the holder is created, so VaccineInfoAdapter can bind them directly. That
 * adapter writes the name and dose texts, uses mRlResercation and mTvReservation for the
 * reservation state, and uses mRlVaccineInformation for info taps. The other fields are looked up
 * but not written by it.
 */
package com.briverex.patient.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;

public class VaccineInfoContentHolder extends RecyclerView.ViewHolder{
    public RelativeLayout mRlVaccineInformation;
    public RelativeLayout mRlVaccineInfo;
    public TextView mTvVoccineName;
    public TextView mTvVaccationNum;
    public TextView mTvBabyVaccationTime;
    public TextView mTvVaccationWeatherFree;
    public TextView mTvReservation;
    public RelativeLayout mRlResercation;

    public VaccineInfoContentHolder(View itemView) {
        super(itemView);
        // Runs after super has set itemView, so findViewById has a view to search.
        initView();
    }

    private void initView() {
        mRlVaccineInformation = (RelativeLayout) itemView.findViewById(R.id.rl_vaccine_information);
        mRlVaccineInfo = (RelativeLayout) itemView.findViewById(R.id.rl_vaccine_info);
        mTvVoccineName = (TextView) itemView.findViewById(R.id.tv_voccine_name);
        mTvVaccationNum = (TextView) itemView.findViewById(R.id.tv_vaccation_num);
        mTvBabyVaccationTime = (TextView) itemView.findViewById(R.id.tv_baby_vaccation_time);
        mTvVaccationWeatherFree = (TextView) itemView.findViewById(R.id.tv_vaccation_weather_free);
        mTvReservation = (TextView) itemView.findViewById(R.id.tv_reservation);
        mRlResercation = (RelativeLayout) itemView.findViewById(R.id.rl_resercation);
    }
}
