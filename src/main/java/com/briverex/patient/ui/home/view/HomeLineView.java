/*
 * Inflates a standalone home-screen divider layout each time getView is called, with no data
 * binding or click handling.
 */
package com.briverex.patient.ui.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.briverex.patient.R;

/**
 * @ClassName HomeLineView
 * @Description 首页分割线
 */
public class HomeLineView {
    private Context mContext;

    public HomeLineView(Context mContext) {
        this.mContext = mContext;
    }

    public View getView() {
        return LayoutInflater.from(mContext).inflate(R.layout.item_home_line_view, null);
    }
}
