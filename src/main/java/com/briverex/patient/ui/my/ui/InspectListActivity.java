/*
 * Lists the follow-up results passed in under the "list" extra, one InspectAdapter row each, with
 * titles numbered from the second visit.
 */
package com.briverex.patient.ui.my.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.PregnancyResultBean;
import com.briverex.patient.ui.my.adapter.InspectAdapter;

import java.util.ArrayList;
import java.util.List;

public class InspectListActivity extends BaseActivity {
    private RecyclerView rlList;
    private List<PregnancyResultBean.itemBean>list = new ArrayList<>();
    private InspectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_inspect_list;
    }

    @Override
    protected void initView() {
        tvTitle.setText("第2-5次产前随访");
        rlList = findViewById(R.id.rlList);
        rlList.setLayoutManager(new LinearLayoutManager(InspectListActivity.this));
        // The serializable extra is cast unchecked to a list of itemBean and replaces the empty
        // list made at field init. The sender must put a list of that type under "list".
        list = (List<PregnancyResultBean.itemBean>) getIntent().getSerializableExtra("list");
        // item_inspect must contain the ids that InspectAdapter looks up, including
        // item_rl_inspect.
        adapter = new InspectAdapter(R.layout.item_inspect,list);
        rlList.setAdapter(adapter);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View v) {

    }
}
