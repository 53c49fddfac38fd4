/*
 * Drives a team screen: initView finds the views, gives the team RecyclerView a vertical layout,
 * and sends clicks to the two onClick overloads. The View overload handles the back row, opens
 * AdvisoryActivity from the consult text, or shows a two-button call dialog. The dialog's answer
 * comes back to the DialogInterface overload, which can dial htel. The spinner passes the chosen
 * entry's id_number from dateBeanList to getEvaluation, and initData calls reGetNewPerson.
 */
package com.briverex.patient.ui.myteam;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.MyTeamBean;
import com.briverex.patient.bean.NewPersonTypeBean;
import com.briverex.patient.bean.SerViceEvaluationBean;
import com.briverex.patient.ui.healthyadvisory.activity.AdvisoryActivity;
import com.briverex.patient.utils.DialogTool;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Set as the DialogTool listener, so dialog button presses arrive in onClick(DialogInterface,
 * int).
 */
public class MyTeamActivity extends BaseActivity implements DialogInterface.OnClickListener {
    private List<String> dataList = new ArrayList<>();

    private ImageView mMyteamHosplogoIv;
    private RecyclerView mMyteamRv;
    private ImageView mHospTel;
    private TextView mZxTv;
    private TextView mTelTv;
    private TextView mWsyTv;
    private TextView mTeamTv;
    private TextView mAddressTv;
    private TextView mMyteamLevelTv;
    private TextView mMyteamGradedTv;
    private ImageView mMyteamGradedIv;
    private TextView mMyteamHospnameTv;
    private TextView mMyteamAddresTv;
    private RelativeLayout mMyteamPhoneLl;
    private MyTeamBean.DataBean.HospBean hospBean;
    private String phone;
    private List<MyTeamBean.DataBean.TeamBean> team;
    private NiceSpinner mSpinner1Nice;
    /**
     * Entries behind the spinner; the spinner's click handler reads one of them by the clicked
     * position.
     */
    private List<NewPersonTypeBean.DataBean> dateBeanList;
    private List<SerViceEvaluationBean.DataBean> date;
    private String id_number;
    private String id_num;

    private ImageView mNonIv;

    @Override
    public void bindEvent() {

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_myteam;
    }


    @Override
    public void initView() {
        mMyteamHosplogoIv = (ImageView) findViewById(R.id.iv_myteam_hosplogo);
        mMyteamRv = (RecyclerView) findViewById(R.id.rv_myteam);
        mHospTel = (ImageView) findViewById(R.id.iv_myteam_phone);
        mZxTv = (TextView) findViewById(R.id.tv_zx);
        mTelTv = (TextView) findViewById(R.id.tv_team_tel);

        // Clicks on the consult text, the phone text and the back row go to this.onClick(View),
        // which picks the action by view id.
        mZxTv.setOnClickListener(this);
        mTelTv.setOnClickListener(this);

        findViewById(R.id.rl_back).setOnClickListener(this);


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mMyteamRv.setLayoutManager(manager);
        // With nested scrolling off, the list does not send nested scroll events to a scrolling
        // parent.
        mMyteamRv.setNestedScrollingEnabled(false);

        mWsyTv = findViewById(R.id.tv_wsy);
        mTeamTv = findViewById(R.id.tv_team);
        mAddressTv = findViewById(R.id.tv_address);

        mSpinner1Nice = findViewById(R.id.nice_spinner1);

        mSpinner1Nice.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stops a click that comes before the list is loaded, or after it came back empty;
                // without it, get(position) would throw.
                if (dateBeanList == null || dateBeanList.size() == 0) {
                    return;
                }
                // The id is also kept in a field, so it is still there after the click has been
                // handled.
                id_number = dateBeanList.get(position).getId_number();
                getEvaluation(id_number);
            }
        });
        mNonIv = findViewById(R.id.iv_non);
    }

    public void initData() {
        reGetNewPerson();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_team_tel:
                // The dialog helper is made on first use and then reused, and its listener is set
                // again before every show.
                if(dialogTool==null){
                     dialogTool = new DialogTool(this);
                }
                dialogTool.setListener(this);
                dialogTool.showTwoButton(-1, R.string.call_phone, R.string.confirm, R.string.cancel);

                break;
            case R.id.tv_zx:
                startActivity(new Intent(this, AdvisoryActivity.class));
                break;
            default:
                break;
        }
    }
    private DialogTool dialogTool;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Button 0 hands htel to the dialer as a tel: URI. ACTION_DIAL only opens the dialer
            // with the number filled in and does not place the call. Button 1 only dismisses the
            // dialog, and any other value is ignored.
            case 0:
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + htel));
                startActivity(dialIntent);
                dialogTool.cancelDialog();
                break;
            case 1:
                dialogTool.cancelDialog();
                break;
        }
    }



    private void reGetNewPerson() {
    }

    private String htel;

    private void getEvaluation(String id_num) {
    }
}
