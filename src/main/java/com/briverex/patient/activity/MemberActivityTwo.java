/*
 * Shows the user's members as a flat list backed by MemberBean. It opens a detail screen for
 * viewing, editing or adding one, and lets a row's checkbox request a default-member change.
 * resquest posts the encoded token, and JsonCallback turns the response into a MemberBean. Its
 * data list is stored in date and given to MemberAdapterTwo, so adapter positions index date
 * directly. The list is fetched again after a detail screen returns, after a new intent and after
 * a successful default change.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.briverex.patient.adapter.MemberAdapterTwo;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.HomeActivity;
import com.briverex.patient.bean.MemberBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberActivityTwo extends BaseActivity implements View.OnClickListener {

    private RecyclerView mMemberRecycler;
    private RelativeLayout mAddFab;
    private MemberAdapterTwo mAdapter;
    private RelativeLayout mAddMomberRl;
    private TextView mAddChildTv;
    private String flag;

    /**
     * Same list the adapter shows. Click and checkbox positions index into it, so resquest
     * replaces it together with the adapter data.
     */
    private List<MemberBean.DataBean> date;
    private ImageView mIconAddMombersIv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_two);

    }

    @Override
    public void initView() {
        setTitleBarText("家庭成员");
        getNavbarLeftBtn().setOnClickListener(this);
        mMemberRecycler = findViewById(R.id.recycler_member);
        mMemberRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAddFab = findViewById(R.id.rl_add_user);
        mAddFab.setOnClickListener(this);
        mAddChildTv = findViewById(R.id.tv_add_child);
        mAddChildTv.setOnClickListener(this);
        mAddMomberRl = findViewById(R.id.rl_add_momber);
        mIconAddMombersIv = findViewById(R.id.iv_icon_add_mombers);
    }

    @Override
    public void initData() {
        mAdapter = new MemberAdapterTwo(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mMemberRecycler.setLayoutManager(manager);
        mMemberRecycler.setAdapter(mAdapter);
        resquest();


        mAdapter.setOnItemClickListener(new MemberAdapterTwo.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Log.e("p", position + "");
                MemberBean.DataBean dateBean = date.get(position);
                Intent intent = new Intent(MemberActivityTwo.this, MemberInformationActivity.class);
                intent.putExtra("bean", dateBean);
                // addedittag 1 opens MemberInformationActivity for an existing member, while the
                // add button sends 0; request code 2 is not checked when the screen returns.
                intent.putExtra("addedittag", 1);
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
            }
        });
        mAdapter.setOnCheckBoxItemClickListener(new MemberAdapterTwo.OnCheckBoxItemClickListener() {
            @Override
            public void onCheckBoxItemClick(int position) {
                // Only an if_default of "1" sends the request; any other value, including null,
                // makes the tap do nothing here.
                String if_default = date.get(position).getIf_default();
                if ("1".equals(if_default)) {
                    reQuestSetDefaultPerson(position);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request and result code, including a cancelled return, so the list
        // reflects whatever the detail screen saved.
        resquest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resquest();

    }

    /**
     * Replaces the whole list. On success the adapter gets the new data and is set on the recycler
     * again; on error the recycler's adapter is removed so no rows are shown.
     */
    private void resquest() {
        OkGo.<MemberBean>post(IpManager.getInstance().getIp(HttpConstant.GET_PERSON))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .isSpliceUrl(true)
                .execute(new JsonCallback<MemberBean>(MemberBean.class, this) {
                    @Override
                    public void onSuccess(Response<MemberBean> response) {
                        MemberBean body = response.body();
                        date = body.getData();
                        mAdapter.setData(body.getData());
                        mMemberRecycler.setAdapter(mAdapter);


                    }


                    @Override
                    public void onError(Response<MemberBean> response) {

                        super.onError(response);
                        // super.onError runs JsonCallback's own error handling first, and only
                        // then is the adapter detached.
                        mMemberRecycler.setAdapter(null);

                    }
                });
    }


    /**
     * Asks the server to make the member at position the default, sending that member's ID number
     * Base64-encoded along with the token. "000000" reloads the list, "030100" is ignored with no
     * message, any other code shows the server message, and a body that is not JSON shows the
     * exception text.
     */
    private void reQuestSetDefaultPerson(int position) {
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.SAVE_DEFAULT_PERSON))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("idnum", Base64.encode(date.get(position).getId_number()))
                .tag(this)
                .execute(new JsonCallback<String>(String.class, this) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            if ("000000".equals(result)) {
                                ///请求成功后重新请求数据
                                resquest();
                            } else if("030100".equals(result)){
                            }else {
                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUitl.show(e.getMessage(), Toast.LENGTH_SHORT);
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
                bundle.putString("flag", "MemberActivityTwo");
                // Adding goes through plain startActivity, not for a result, so onActivityResult
                // does not reload after it; the list refreshes through onNewIntent or a later
                // request.
                bundle.putInt("addedittag", 0);
                startActivity(MemberInformationActivity.class, bundle);

                break;
            case R.id.tv_add_child:
                Bundle bundle1 = new Bundle();
                // The add-child text opens EditUserInfoActivity with the same flag
                // "MemberActivity" and type 1 that MemberActivity uses for its own add-child
                // button.
                bundle1.putString("flag", "MemberActivity");
                bundle1.putInt("type", 1);
                startActivity(EditUserInfoActivity.class, bundle1);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true: when StringTools.hasNull(flag) is false HomeActivity
        // is opened, otherwise the activity finishes.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (!StringTools.hasNull(flag)) {
            startActivity(HomeActivity.class);
        } else {
            finish();
        }
        return true;
    }
}
