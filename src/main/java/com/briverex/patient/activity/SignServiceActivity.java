/*
 * Menu screen for sign-up services, driven by three intent extras: the ID card number, a sign flag
 * qy and the user's name. initData titles the first row and shows the team row only when qy is
 * "0". Each row click checks qy. "0" with an ID card looks up the sign status and opens the first
 * returned record, an empty qy reports that the user was not found, and other values lead to the
 * hospital list, the team or fulfil screens, or a notice that online signing must come first. The
 * activity also listens for dialog buttons so the DialogTool prompt can be closed.
 */
package com.briverex.patient.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.StatusLookBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.DialogTool;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;

/**
 * 签约服务页面
 */
public class SignServiceActivity extends BaseActivity implements DialogInterface.OnClickListener {

    private TextView mTextView4;
    private RelativeLayout mQianyueServiceRl;
    private RelativeLayout mConmitRl;
    private RelativeLayout mServiceRl;
    /**
     * Sign flag from the intent. The branches below compare it only with "0", "1" and "", so a
     * null value takes the same path as any unmatched code.
     */
    private String qy;
    private String name;
    /**
     * Recreated on every click in onClick, so the dialog-button handler closes the prompt made by
     * the latest click.
     */
    private DialogTool dialogTool;
    private TextView mNameValTv;
    private TextView mCardValId;
    private RelativeLayout mMyTeamRl;
    /**
     * ID card number from the intent. It is sent Base64-encoded to the status lookup and passed on
     * to the next screens.
     */
    private String id_card;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_service);
    }

    @Override
    public void initView() {
        getTitleBarText().setText("签约菜单");
        // The nav-bar back button is routed to this activity's onClick, which passes every click
        // to super first.
        getNavbarLeftBtn().setOnClickListener(this);
        mQianyueServiceRl = (RelativeLayout) findViewById(R.id.rl_qianyue_service);
        mQianyueServiceRl.setOnClickListener(this);
        mConmitRl = (RelativeLayout) findViewById(R.id.rl_conmit);
        mConmitRl.setOnClickListener(this);
        mServiceRl = (RelativeLayout) findViewById(R.id.rl_service);
        mServiceRl.setOnClickListener(this);
        mTextView4 = (TextView) findViewById(R.id.textView4);
        mNameValTv = (TextView) findViewById(R.id.tv_name_val);
        mCardValId = (TextView)findViewById(R.id.id_card_val);
        mMyTeamRl = (RelativeLayout) findViewById(R.id.rl_my_team);
        mMyTeamRl.setOnClickListener(this);
    }

    @Override
    public void initData() {
        id_card = getIntent().getStringExtra("id_card");
        qy=getIntent().getStringExtra("qy");
        name=getIntent().getStringExtra("name");

        // Only qy "0" gets the detail title and the team row; every other value, null included,
        // shows the online-sign title with the team row hidden.
        if ("0".equals(qy)){
            mTextView4.setText("签约详情");
            mMyTeamRl.setVisibility(View.VISIBLE);
        }else{
            mTextView4.setText("在线签约");
            mMyTeamRl.setVisibility(View.GONE);
        }

        mCardValId.setText(id_card);
        mNameValTv.setText(name);

    }

    private void signStatusRequest() {
        BaseApplication.getInstance().getUserInfoBean().getToken();
        // The token and ID number are both Base64-encoded and spliced into the URL. The reply is
        // parsed with fastjson into StatusLookBean.
        PostRequest<String> request = OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.SIGNING_STATUS)).isSpliceUrl(true).tag(this)
                .params("idnum", Base64.encode(id_card))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()));
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                StatusLookBean statusLookBean = JSONObject.parseObject(body, StatusLookBean.class);
                String result = statusLookBean.getResult();
                // On result 000000 the first row is forwarded to SigningLookActivity under key
                // "bean"; any other result toasts the server message.
                if ("000000".equals(result)){
                    StatusLookBean.DataBean date = statusLookBean.getData();
                    Bundle bundle = new Bundle();
                    //取列表中的第一条签约记录
                    StatusLookBean.DataBean.RowsBean rowsBean = date.getRows().get(0);
                    bundle.putSerializable("bean",rowsBean);
                    startActivity(SigningLookActivity.class,bundle);
                }else{
                    ToastUitl.show(statusLookBean.getMessage(),Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        dialogTool = new DialogTool(this);

        switch (v.getId()) {
            case R.id.rl_qianyue_service:
                //已签约则查询签约状态，未签约则跳转选择医院页面
                if ("0".equals(qy)&&!StringTools.hasNull(id_card)){
                    signStatusRequest();
                }else{
                    if ("".equals(qy)){
                        ToastUitl.show("未查到您的信息",Toast.LENGTH_SHORT);
                    }else {
                        if (!StringTools.hasNull(id_card)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id_card", id_card);
                            bundle.putString("name",name);
                            startActivity(HospListActivity.class, bundle);
                        }}
                }
                break;
            case R.id.rl_my_team:
                //跳转我的团队页面
                Bundle bundle1 = new Bundle();
                // The team screen receives the ID under key id_num, while the hospital list gets
                // it under id_card.
                bundle1.putString("id_num", id_card);
                startActivity(MyTeamActivity.class, bundle1);
                break;
            case R.id.rl_conmit:
                //在线签约按钮
                if ("1".equals(qy)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示").setMessage("您没有签约,请您先进行在线签约!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }else if (!"".equals(qy)){
                Bundle bundle = new Bundle();
                bundle.putString("id_num", id_card);
                startActivity(FulfilActivity.class, bundle);
            }
                break;
            case R.id.rl_service:
                // qy "1" shows a DialogTool prompt whose button events come back to
                // onClick(DialogInterface, int); other values only toast. The case then falls into
                // default, which just breaks.
                if ("1".equals(qy)){
                    dialogTool.showOneButton(DialogInterface.BUTTON_POSITIVE,R.string.hint,R.string.cancel);
                }else{
                    ToastUitl.show("马上查看",Toast.LENGTH_SHORT);
                }
            default:
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the prompt only when the button index equals 0; other indices are ignored.
        if (which == 0) {
            dialogTool.cancelDialog();
        }
    }
}
