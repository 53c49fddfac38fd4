/*
 * Sets a service title chosen by the "info_type" extra ("1", "2" or "3") on a list layout and
 * wires the nav-bar back button. The list view is declared, but item taps are received with an
 * empty handler.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.utils.StatusBarUtil;

public class SatisfactionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    /**
     * The default "1" is overwritten in initData by the intent extra.
     */
    private String type = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        StatusBarUtil.setColor(this,this.getResources().getColor(R.color.titlebar_bg_color), 100);

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("info_type");
        // An info_type outside "1" to "3" leaves the title bar text unset.
        switch (type){
            case "1":
                setTitleBarText("慢病服务");
                break;
            case "2":
                setTitleBarText("家医服务");
                break;
            case "3":
                setTitleBarText("农合服务");
                break;
        }
        getNavbarLeftBtn().setOnClickListener( this);
    }


    /**
     * Taps are received but trigger nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
