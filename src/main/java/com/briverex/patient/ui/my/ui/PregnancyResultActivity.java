/*
 * Shows a pregnancy-check summary screen for the ID number passed in the "idNum" extra, and opens
 * a detail screen for each of its four rows. bindEvent reads the ID and calls getData, whose
 * success callback fills the status, description and list fields. onClick only forwards whatever
 * those fields hold when tapped, so a tap before the response arrives sends null strings or the
 * initial empty lists.
 */
package com.briverex.patient.ui.my.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.PregnancyResultBean;
import com.briverex.patient.module.VaccineModelIml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PregnancyResultActivity extends BaseActivity {

    /**
     * Each row is looked up and given this activity as click listener in initView; onClick tells
     * them apart by view id.
     */
    private RelativeLayout rl_inspect, rl_ask, rl_result, rl_after;
    /**
     * Stay null until getData succeeds; the "frist" pair feeds the first-check row and the "day42"
     * pair the 42-day row.
     */
    private String idNUmber, fristStatus, fristDescribe, day42Status, day42Describe;
    /**
     * Start empty so the list screens get an empty list rather than null if opened before data
     * loads; getData replaces both with the lists from the response.
     */
    private List<PregnancyResultBean.itemBean> list = new ArrayList<>();
    private List<PregnancyResultBean.itemBean> lookList = new ArrayList<>();

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_pregnancy_result;
    }

    @Override
    protected void initView() {
        tvTitle.setText("孕检结果");
        rl_inspect = findViewById(R.id.rl_inspect);
        rl_inspect.setOnClickListener(this);
        rl_ask = findViewById(R.id.rl_ask);
        rl_ask.setOnClickListener(this);
        rl_result = findViewById(R.id.rl_result);
        rl_result.setOnClickListener(this);
        rl_after = findViewById(R.id.rl_after);
        rl_after.setOnClickListener(this);
    }

    @Override
    protected void bindEvent() {
        // The ID must be read before getData runs, since it is the only request argument.
        idNUmber = getIntent().getStringExtra("idNum");
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_inspect:
                // The first-check and 42-day rows share one result screen, told apart by the
                // "name" extra and filled from "type" and "describe".
                Intent intent = new Intent(this, InspectResultActivity.class);
                intent.putExtra("name", "第1次产前检查");
                intent.putExtra("type", fristStatus);
                intent.putExtra("describe", fristDescribe);
                startActivity(intent);
                break;
            case R.id.rl_ask:
                Intent intent2 = new Intent(this, InspectListActivity.class);
                // The cast is needed because putExtra has no List overload; the list travels as a
                // Serializable.
                intent2.putExtra("list", (Serializable) list);
                startActivity(intent2);
                break;
            case R.id.rl_result:
                Intent intent3 = new Intent(this, LookResultActivity.class);
                intent3.putExtra("look", (Serializable) lookList);
                startActivity(intent3);
                break;
            case R.id.rl_after:
                Intent intent4 = new Intent(this, InspectResultActivity.class);
                intent4.putExtra("name", "产后42天检查结果");
                intent4.putExtra("type", day42Status);
                intent4.putExtra("describe", day42Describe);
                startActivity(intent4);
                break;
            default:
                break;
        }
    }

    private void getData() {
        VaccineModelIml.getInstance().getPregnancyResult(idNUmber).subscribe(new MyObserve<PregnancyResultBean>(this) {

            @Override
            protected void onSuccess(PregnancyResultBean data) {
                // The first-check result comes from getEvaluate/getEvaluatebug, while the 42-day
                // result below uses getTypes/getTypesbug.
                fristStatus = data.getLadyPreExamineFirst().getEvaluate();
                fristDescribe = data.getLadyPreExamineFirst().getEvaluatebug();
                day42Status = data.getLadyAftExamine42Day().getTypes();
                day42Describe = data.getLadyAftExamine42Day().getTypesbug();
                list = data.getLadyPreExamineOther();
                lookList = data.getLadyAftExamine();
            }

            @Override
            public void onError(Throwable e) {
                // Leaves error handling to MyObserve; the fields keep their earlier values.
                super.onError(e);
            }
        });
    }

}
