package com.briverex.patient.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;

/**
 * Section header of the family member list: one title text.
 */
public class HeaderHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public HeaderHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_header_title);
    }
}
