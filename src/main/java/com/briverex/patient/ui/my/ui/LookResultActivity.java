/*
 * Lists the postpartum visit results passed in under the "look" extra, one LookAdapter row each,
 * which shows the description only for flagged statuses.
 */
package com.briverex.patient.ui.my.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.PregnancyResultBean;
import com.briverex.patient.ui.my.adapter.LookAdapter;

import java.util.ArrayList;
import java.util.List;

public class LookResultActivity extends BaseActivity {
    private List<PregnancyResultBean.itemBean>listLook = new ArrayList<>();
    private RecyclerView rclist;
    private LookAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_look_result;
    }

    @Override
    protected void initView() {
        tvTitle.setText("产后访视结果");
        rclist = findViewById(R.id.rc_look);
        rclist.setLayoutManager(new LinearLayoutManager(LookResultActivity.this));
        // The extra is cast unchecked to a list of itemBean and replaces the empty list made at
        // field init, so the sender must put a list of that type under "look".
        listLook = (List<PregnancyResultBean.itemBean>) getIntent().getSerializableExtra("look");
        // item_look must contain rl_exception_describe and the text ids that LookAdapter binds.
        adapter = new LookAdapter(R.layout.item_look,listLook);
        rclist.setAdapter(adapter);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View v) {

    }
}
