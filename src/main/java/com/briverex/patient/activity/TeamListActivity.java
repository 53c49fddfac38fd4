/*
 * Shows a hospital's page with its signing teams and drives the choice of a team and the person
 * types to sign under. initData fills the header from intent extras and posts for the teams,
 * storing them in rows. The adapter's item click opens team details, while its button click saves
 * the team in shared preferences and fetches person types. Those types fill a dialog whose OK
 * button sends the chosen ids and names, and the reply's qy_type picks one of three plan screens.
 * A phone icon offers to open the dialer with the hospital number.
 */
package com.briverex.patient.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.briverex.patient.R;
import com.briverex.patient.adapter.PerSonTypeAdapter;
import com.briverex.patient.adapter.TeamListAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.PerSonTypeBean;
import com.briverex.patient.bean.SignPersonTypeBean;
import com.briverex.patient.bean.TeamBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.DialogTool;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.briverex.patient.utils.StringTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TeamListActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {
    private String TAG = "TeamListActivity";
    private RecyclerView rv_teamlist; // 团队选择列表

    private ImageView ivHospLogo; //医院Logo
    private TextView tvHospName; // 医院名称
    private TextView tvHospAddress; // 医院地址
    private ImageView mTeamlistPhoneIv;
    private TextView mTeamlistLevelTv;
    private PerSonTypeAdapter perSonTypeAdapter;
    /**
     * Person types from the last successful type request; the dialog adapter's selected positions
     * index into this list.
     */
    private List<PerSonTypeBean.DataBean> date;
    private RecyclerView mPersonTypeRl;
    private Button mOkBtn;
    private Button mNoBtn;
    /**
     * Holds the most recently shown type dialog so btn_no and the save callback can dismiss it.
     */
    private Dialog dialog;

    private TeamListAdapter mAdapter = null;
    private String teamID = null;
    private String hospID = null;
    private String hospSrc = null;
    private String hospName = null;
    private String hospFen = null;
    private String hospTel = null;
    private String hospAddress = null;
    private DialogTool dialogTool;
    private String hlevel;
    private ExpandableTextView mTextViewExpand;
    private ImageButton mCollapseExpand;
    /**
     * Team rows from the last signing-team response; both adapter listeners read from it by
     * position, and it stays null until that response arrives.
     */
    private List<TeamBean.DataBean.RowsBean> rows;
    /**
     * JSON text of the chosen type ids, written by ConmitID and read again by its callback to pass
     * on as personTypeId.
     */
    private String idString;
    private List listString;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teamlist);
        initView();
    }

    @Override
    public void initView() {
        ivHospLogo = findViewById(R.id.iv_teamlist_hosplogo);
        tvHospName = findViewById(R.id.tv_teamlist_hospname);
        tvHospAddress = findViewById(R.id.tv_teamlist_addres);
        rv_teamlist = findViewById(R.id.rv_teamlist);
        mTeamlistPhoneIv = findViewById(R.id.ll_teamlist_phone);
        mTeamlistPhoneIv.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rv_teamlist.setLayoutManager(linearLayoutManager);
        rv_teamlist.setNestedScrollingEnabled(false);
        mAdapter = new TeamListAdapter(this);
        mAdapter.setOnItemClickListener(new TeamListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int postion) {
                // The guard keeps taps made before the team list has loaded from indexing a null
                // or empty list.
                if (rows != null && rows.size() != 0) {
                    teamID = rows.get(postion).getTid();
                    String hops_name = rows.get(postion).getHops_name();
                    String team_mc = rows.get(postion).getTeam_mc();
                    String features = rows.get(postion).getFeatures();
                    Bundle bundle = new Bundle();
                    // These extra keys match the ones TeamDetailsActivity reads in its initData.
                    bundle.putString("teamId", teamID);
                    bundle.putString("hops_name", hops_name);
                    bundle.putString("team_mc", team_mc);
                    bundle.putString("features", features);
                    startActivity(TeamDetailsActivity.class, bundle);
                }

            }
        });
        mAdapter.setOnClickListener(new TeamListAdapter.OnClickListener() {
            @Override
            public void onClick(int postion) {
                if (rows != null && rows.size() != 0) {
                    teamID = rows.get(postion).getTid();
                    // The chosen team's id and name are persisted in shared preferences under
                    // teamId and teamName.
                    SharedPreferenceUtil.putString(TeamListActivity.this, "teamId", teamID);
                    String team_mc = rows.get(postion).getTeam_mc();
                    SharedPreferenceUtil.putString(TeamListActivity.this, "teamName", team_mc);

                }
                // This call sits outside the guard, so the person-type request is sent even when
                // rows is not yet loaded.
                reQuestGetPersonType();


            }
        });

        mTextViewExpand = findViewById(R.id.expand_text_view);
        mTextViewExpand.setText("        暂无");
    }

    private void reQuestGetPersonType() {
        // No parameters are sent; on success the returned list replaces date and a fresh dialog is
        // built from it.
        OkGo.<PerSonTypeBean>post(IpManager.getInstance().getIp(HttpConstant.GET_PERSON_TYPE))
                .tag(this)
                .isSpliceUrl(true)
                .execute(new JsonCallback<PerSonTypeBean>(PerSonTypeBean.class, this) {
                    @Override
                    public void onSuccess(Response<PerSonTypeBean> response) {
                        date = response.body().getData();
                        showDialog(date);

                    }
                });
    }

    private void showDialog(List<PerSonTypeBean.DataBean> date) {


        // A new Dialog, adapter and pair of buttons are created on every call, and the fields are
        // pointed at the newest ones.
        dialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);

        View view = LayoutInflater.from(this).inflate(R.layout.layout_ry_person_type, null);
        mPersonTypeRl = view.findViewById(R.id.rl_personType);
        mOkBtn = view.findViewById(R.id.btn_ok);
        // Both dialog buttons use this activity as listener, so their clicks arrive in
        // onClick(View) as btn_ok and btn_no.
        mOkBtn.setOnClickListener(this);

        mNoBtn = view.findViewById(R.id.btn_no);
        mNoBtn.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPersonTypeRl.setLayoutManager(linearLayoutManager);


        perSonTypeAdapter = new PerSonTypeAdapter(date, this);

        mPersonTypeRl.setAdapter(perSonTypeAdapter);

        dialog.setContentView(view); //设置弹出框加载的布局
        dialog.show();
    }

    @Override
    public void initData() {
        hospID = getIntent().getStringExtra("hospId");
        hospSrc = getIntent().getStringExtra("hospSrc");
        hospName = getIntent().getStringExtra("hospName");
        hospFen = getIntent().getStringExtra("hospFen");
        hospTel = getIntent().getStringExtra("hospTel");
        hospAddress = getIntent().getStringExtra("hospAddress");
        hlevel = getIntent().getStringExtra("hlevel");
        // When StringTools.hasNull reports the phone number missing, both the icon and its parent
        // are hidden, so the call option is not offered.
        if (StringTools.hasNull(hospTel)) {
             mTeamlistPhoneIv.setVisibility(View.GONE);
             ((View) mTeamlistPhoneIv.getParent()).setVisibility(View.GONE);
        }
        tvHospName.setText(hospName);
        tvHospAddress.setText("地址:  "+hospAddress);

        Glide.with(this).load(hospSrc).into(ivHospLogo);
        this.setTitleBarText("医院主页");
        this.getNavbarLeftBtn().setOnClickListener(this);


        // The hospital id goes out as parameter tid along with the token, each Base64.encode'd. On
        // success the rows are stored and handed to the adapter before it is attached to the list.
        OkGo.<TeamBean>post(IpManager.getInstance().getIp(HttpConstant.SIGNING_TEAM))
                .isSpliceUrl(true)
                .params("tid", Base64.encode(hospID))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .tag(this)
                .execute(new JsonCallback<TeamBean>(TeamBean.class, this) {
                    @Override
                    public void onSuccess(Response<TeamBean> response) {
                        TeamBean body = response.body();
                        rows = body.getData().getRows();
                        mAdapter.setList(rows);
                        rv_teamlist.setAdapter(mAdapter);
                    }
                });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_teamlist_phone:
                // This activity is the dialog's listener, so the button choice comes back through
                // onClick(DialogInterface, int) below.
                dialogTool = new DialogTool(this);
                dialogTool.setListener(this);
                dialogTool.showTwoButton(-1, R.string.call_phone, R.string.confirm, R.string.cancel);
                break;
            case R.id.btn_ok:
                List<String> typeIds = new ArrayList<>();
                List<String> typeNames = new ArrayList<>();
                // Each key of the adapter's map is used as an index into date, and the matching id
                // and text are appended in step, so typeIds and typeNames stay parallel.
                Map<Integer, Boolean> selectedPositions = perSonTypeAdapter.getPosstionList();

                Set<Integer> integers = selectedPositions.keySet();
                for (Integer in : integers) {
                    PerSonTypeBean.DataBean dateBean = date.get(in);
                    typeIds.add(dateBean.getId());
                    typeNames.add(dateBean.getText());

                }
                ConmitID(typeIds,typeNames);


                break;
            case R.id.btn_no:
                dialog.dismiss();
                break;

        }

    }

    private void ConmitID(List<String> idList,List<String> textList) {
        // The user's name and ID card number come from shared preferences stored under user_name
        // and user_id_card.
        String user_name = SharedPreferenceUtil.getString(this, "user_name");
        String idcard = SharedPreferenceUtil.getString(this, "user_id_card");

        Gson gson = new Gson();
        // Gson turns each list into a JSON array, e.g. ids 12 and 15 become ["12","15"], and that
        // text is what gets Base64.encode'd.
        idString = gson.toJson(idList);

        String textString = gson.toJson(textList);



        OkGo.<SignPersonTypeBean>post(IpManager.getInstance().getIp(HttpConstant.SAVE_PERSON_TYPE))
                .isSpliceUrl(true)
                .params("type_id",Base64.encode(idString))
                .params("type_name",Base64.encode(textString))
                .params("id_number",Base64.encode(idcard))
                .params("names",Base64.encode(user_name))
                .params("token",Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .tag(this)
                .execute(new JsonCallback<SignPersonTypeBean>(SignPersonTypeBean.class, this) {
                    @Override
                    public void onSuccess(Response<SignPersonTypeBean> response) {
                        String qy_type = response.body().getQy_type();


                        Bundle bundle = new Bundle();
                        // qy_type 1, 2 or 3 opens the matching plan screen with qy_type and the id
                        // JSON; any other value opens nothing, but the dialog is still dismissed.
                        if ("1".equals(qy_type)) {
                            bundle.putString("qy_type",qy_type);
                            bundle.putString("personTypeId",idString);
                            startActivity(SerPlanOneActivity.class,bundle);

                        }else if ("2".equals(qy_type)){
                            bundle.putString("qy_type",qy_type);
                            bundle.putString("personTypeId",idString);
                            startActivity(SerPlanTwoActivity.class,bundle);

                        }else if ("3".equals(qy_type)){
                            bundle.putString("qy_type",qy_type);
                            bundle.putString("personTypeId",idString);
                            startActivity(SerPlanThreeActivity.class,bundle);


                        }
                        dialog.dismiss();
                    }
                });

    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which 0 opens the dialer and 1 only closes the panel, while other values do nothing.
        switch (which) {
            case 0:
                // 拨打电话面板
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in and does
                // not place the call itself.
                Uri data = Uri.parse("tel:" + hospTel);
                intent.setData(data);
                startActivity(intent);
                // 关闭面板
                dialogTool.cancelDialog();
                break;

            case 1:
                // 关闭面板
                dialogTool.cancelDialog();
                break;
        }

    }
}
