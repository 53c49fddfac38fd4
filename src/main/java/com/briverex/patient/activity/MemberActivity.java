/*
 * Shows the signed-in user's family members in a grouped list and lets the user add, edit or
 * delete them. resquest posts the encoded token to the member endpoint and checks the result code
 * with org.json. It then parses the same body with fastjson into dateBeans and hands that to
 * MemberAdapter. Item clicks carry two view tags, a group index and an index inside that group,
 * which select an entry of dateBeans; for deletion they are kept in tag_first and tag_second until
 * the confirm dialog answers. A successful delete and every new intent call resquest again, so the
 * list is rebuilt from the server rather than edited locally.
 */
package com.briverex.patient.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.MemberAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.HomeActivity;
import com.briverex.patient.bean.ContractQueary;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.DialogTool;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成员管理的activity
 */
public class MemberActivity extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener {

    private RecyclerView mMemberRecycler;
    private RelativeLayout mAddFab;
    private MemberAdapter mAdapter;
    private RelativeLayout mAddMomberRl;
    private TextView mAddChildTv;
    /**
     * Read only by onKeyDown, which passes it to StringTools.hasNull to choose between opening
     * HomeActivity and finishing.
     */
    private String flag;
    /**
     * Created anew for each delete tap and kept as a field so the dialog callback can close it.
     */
    private DialogTool dialogTool;
    /**
     * Group index of the member awaiting deletion, copied from the tapped view's tag_first tag and
     * read later by the dialog callback when it builds the delete request.
     */
    private int tag_first;
    /**
     * Index inside that group, copied from the tag_second tag; together with tag_first it
     * addresses dateBeans.get(tag_first).getList().get(tag_second).
     */
    private int tag_second;
    /**
     * Last successfully parsed member groups. Item clicks and the delete request index into it, so
     * it has to match what the adapter shows.
     */
    private List<ContractQueary.DataBean> dateBeans;
    private ImageView mIconAddMombersIv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);

    }

    @Override
    public void initView() {
        setTitleBarText("家庭成员");
        getNavbarLeftBtn().setOnClickListener(this);
        mMemberRecycler = findViewById(R.id.recycler_member);
        mMemberRecycler.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        mAddFab = findViewById(R.id.rl_add_user);
        mAddFab.setOnClickListener(this);
        mAddChildTv = findViewById(R.id.tv_add_child);
        mAddChildTv.setOnClickListener(this);
        mAddMomberRl = findViewById(R.id.rl_add_momber);
        // Shown when the server returns no members and hidden once a non-empty list arrives.
        mIconAddMombersIv = findViewById(R.id.iv_icon_add_mombers);
    }

    @Override
    public void initData() {
        // initData uses mMemberRecycler and mIconAddMombersIv found in initView, so it relies on
        // initView having run first.
        mAdapter = new MemberAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mMemberRecycler.setLayoutManager(manager);
        mMemberRecycler.setAdapter(mAdapter);
        resquest();



        mAdapter.setOnItemClickListener(new MemberAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v) {
                // The entry is looked up from the two tags before the switch, for every kind of
                // click, so each clickable view in a row must carry both tags; for example, tags 1
                // and 0 pick the first member of the second group.
                ContractQueary.DataBean.ListBean listBean = dateBeans.get((int) v.getTag(R.id.tag_first)).getList().get((int) v.getTag(R.id.tag_second));
                Intent intent = new Intent(MemberActivity.this, HighEditUserInfoActivity.class);
                intent.putExtra("flag", "MemberActivity");
                switch (v.getId()) {
                    case R.id.ll_member_del:
                        //删除成员事件
                        tag_first = (int) v.getTag(R.id.tag_first);
                        tag_second = (int) v.getTag(R.id.tag_second);
                        dialogTool = new DialogTool(MemberActivity.this);
                        dialogTool.setListener(MemberActivity.this);
                        // The dialog reports its buttons back through this activity, which was set
                        // as its DialogInterface listener just above.
                        dialogTool.showTwoButton(-1, R.string.del_id, R.string.confirm, R.string.cancel);
                        break;
                    case R.id.ll_member_editor:
                        //这是编辑成员事件
                        intent.putExtra("bean", listBean);
                        // member_flag tells HighEditUserInfoActivity how it was opened: "0" from
                        // the edit button, "1" from a tap on the row itself; both paths send the
                        // same bean and flag.
                        intent.putExtra("member_flag", "0");
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                        break;
                    case R.id.ll_member_root:
                        intent.putExtra("bean", listBean);
                        intent.putExtra("member_flag", "1");
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                        break;

                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads whenever an intent is delivered to the running instance, so coming back here
        // shows the current members.
        resquest();

    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

        //删除的确认和取消按钮的点击事件
        switch (which) {
            case 0:
                // Case 0 sends the delete, with the member's ID number taken from the indexes
                // saved when the dialog opened and Base64-encoded like the token.
                OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.MEMBER_DEL))
                        .isSpliceUrl(true)
                        .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                        .params("idnum", Base64.encode(dateBeans.get(tag_first).getList().get(tag_second).getId_number()))
                        .tag(this)
                        .execute(new JsonCallback<String>(String.class, this) {
                            @Override
                            public void onSuccess(Response<String> response) {

                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    String result = jsonObject.getString("result");
                                    String message = jsonObject.getString("message");
                                    // Result "000000" means the delete succeeded; the list is then
                                    // fetched again instead of removing the row locally, so
                                    // dateBeans stays in step with the server.
                                    if ("000000".equals(result)) {


                                        resquest();
                                    } else {
                                        ToastUitl.show(message, Toast.LENGTH_SHORT);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A body that is not JSON, or lacks result or message, lands
                                    // here and its exception text is shown.
                                    ToastUitl.show(e.getMessage(), Toast.LENGTH_SHORT);
                                }

                            }
                        });
                // The dialog closes right after the request is queued, without waiting for the
                // answer.
                dialogTool.cancelDialog();
                break;
            case 1:
                dialogTool.cancelDialog();
                break;
        }
    }

    /**
     * Loads the member groups. "000000" with an empty data array only shows the add icon and
     * leaves the adapter as it was. "000000" with data fills dateBeans and the adapter. "050040"
     * or unparsable JSON give the adapter an empty list and show the icon. Any other result shows
     * the server message.
     */
    private void resquest() {
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.GET_NEW_PERSON))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("personType", Base64.encode("  "))
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();

                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            if ("000000".equals(result)) {
                                // getJSONArray throws if data is missing or not an array, which
                                // goes to the catch below and empties the list.
                                JSONArray array = jsonObject.getJSONArray("data");
                                int length = array.length();
                                if (length == 0) {
                                    mIconAddMombersIv.setVisibility(View.VISIBLE);
                                } else {

                                    // The body is parsed a second time with fastjson into typed
                                    // beans; org.json above only reads the result code and counts
                                    // the entries.
                                    dateBeans = com.alibaba.fastjson.JSONObject.parseObject(body, ContractQueary.class).getData();

                                    mIconAddMombersIv.setVisibility(View.GONE);
                                    mAdapter.setData(dateBeans);
                                }
                            } else if ("050040".equals(result)) {
                                List<ContractQueary.DataBean> dateBeans = new ArrayList<>();
                                mAdapter.setData(dateBeans);
                                mIconAddMombersIv.setVisibility(View.VISIBLE);

                            } else {
                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            List<ContractQueary.DataBean> dateBeans = new ArrayList<>();
                            mAdapter.setData(dateBeans);
                            mIconAddMombersIv.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_navbar_leftBtn:
                // The title bar's back button opens HomeActivity and closes this screen.
                startActivity(HomeActivity.class);
                finish();

                break;
            case R.id.rl_add_user:
                Bundle bundle = new Bundle();
                bundle.putString("flag", "MemberActivity");
                // Both add buttons open EditUserInfoActivity with flag "MemberActivity"; type 0
                // comes from the add-user button and type 1 from the add-child text.
                bundle.putInt("type", 0);
                startActivity(EditUserInfoActivity.class, bundle);

                break;
            case R.id.tv_add_child:
                Bundle bundle1 = new Bundle();
                bundle1.putString("flag", "MemberActivity");
                bundle1.putInt("type", 1);
                startActivity(EditUserInfoActivity.class, bundle1);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back get the default handling, while back is consumed by returning true.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // When StringTools.hasNull(flag) is false, HomeActivity is opened and this activity is not
        // finished; otherwise the activity only finishes.
        if (!StringTools.hasNull(flag)) {
            startActivity(HomeActivity.class);
        } else {
            finish();
        }
        return true;
    }
}
