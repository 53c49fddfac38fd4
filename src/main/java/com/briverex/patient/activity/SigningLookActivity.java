/*
 * Shows one signing record (name, ID number, hospital, team, service package, date and review
 * status) with a confirm button. initData picks the source of the record. When the intent carries
 * flag "sgActivity" and an ID card, it posts a status query and fills the views from the first row
 * of the reply; otherwise it reads a serialized row passed as "bean". Both paths store status,
 * is_confirm and id in fields. setConfirm reads those fields to style the button, and the confirm
 * request in onClick sends id as idnum. The back button and back key return to HomeActivity on the
 * query path and finish otherwise.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.HomeActivity;
import com.briverex.patient.bean.StatusLookBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;

/**
 * 签约页面
 */

public class SigningLookActivity extends BaseActivity implements View.OnClickListener {
    private TextView mNameTv;
    private TextView mIDcardTv;
    private TextView mStatusTv;
    private TextView mDataTv;
    private Button mSigningConfirmBtn;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    /**
     * Review status of the shown record, set by either path of initData: "1" hides the confirm
     * button, and any other value goes through setConfirm.
     */
    String status;
    /**
     * Confirmation flag of the shown record, read only by setConfirm; "0" gives the greyed "已确认"
     * button.
     */
    String is_confirm;
    /**
     * ID number of the shown record, sent Base64-encoded as idnum by the confirm request; it is
     * null until one of the initData paths fills it.
     */
    String id;
    /**
     * Origin marker from the intent; together with user_id_card it chooses the data source in
     * initData and the back route in onClick.
     */
    private String flag;
    private String user_id_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up its views by id in this layout, so the layout must be set before any
        // view is bound.
        setContentView(R.layout.activity_signing_look);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initView() {
        // The title-bar button and the confirm button share onClick, which switches on the clicked
        // view's id.
        getNavbarLeftBtn().setOnClickListener(this);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mIDcardTv = (TextView) findViewById(R.id.tv_IDcard);
        mTv1 = (TextView) findViewById(R.id.tv1);
        mTv2 = (TextView) findViewById(R.id.tv2);
        mTv3 = (TextView) findViewById(R.id.tv3);
        mStatusTv = (TextView) findViewById(R.id.tv_status);
        mDataTv = (TextView) findViewById(R.id.tv_data);
        mSigningConfirmBtn = (Button) findViewById(R.id.btn_signing_confirm);
        mSigningConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getTitleBarText().setText("签约详情");
        flag = getIntent().getStringExtra("flag");
        user_id_card = getIntent().getStringExtra("user_id_card");
        // The server is asked only when flag is present, equals "sgActivity" and user_id_card
        // passes the hasNull check; any other combination reads the record from the "bean" extra
        // instead.
        if (!StringTools.hasNull(flag)
                && flag.equals("sgActivity")
                && !StringTools.hasNull(user_id_card)
                ){
            signStatusRequest();
        }else {
            StatusLookBean.DataBean.RowsBean bean = (StatusLookBean.DataBean.RowsBean) getIntent().getSerializableExtra("bean");
            is_confirm = bean.getIs_confirm();
            status = bean.getStatus();
            mNameTv.setText(getString(R.string.name) + getString(R.string.place_one) + bean.getNames());
            // Status "1" means under review, so the button is hidden and setConfirm is skipped;
            // any other value, null included, is shown as approved and handed to setConfirm.
            if ("1".equals(bean.getStatus())) {
                mStatusTv.setText("签约状态:" + getString(R.string.place_one) + "审核中");
                mSigningConfirmBtn.setVisibility(View.GONE);
            } else {
                mStatusTv.setText("签约状态:" + getString(R.string.place_one) + "审核通过");
                setConfirm();
            }
            mIDcardTv.setText(getString(R.string.shenfenzheng) + getString(R.string.place_one) + bean.getIdnum());
            mTv1.setText(getString(R.string.yiyuan) + getString(R.string.place_one) + bean.getHospname());
            mTv2.setText(getString(R.string.tuandui) + getString(R.string.place_one) + bean.getItemname());
            mTv3.setText(getString(R.string.fuwubao) + getString(R.string.place_one) + bean.getFwbname());
            mDataTv.setText("签约时间:" + getString(R.string.place_one) + bean.getCreatedate());
            // id comes from the same record, so a later confirm refers to what is on screen.
            id = bean.getIdnum();
        }
    }

    /**
     * 设置状态
     */
    private void setConfirm() {
        // Only status "2" with is_confirm other than "0" leaves the button active. For example,
        // status "2" with is_confirm "1" shows it. Status "2" with is_confirm "0", or any status
        // other than "2", greys it as "已确认" and disables it.
        if ("2".equals(status)) {
            if (!"0".equals(is_confirm)) {
                mSigningConfirmBtn.setVisibility(View.VISIBLE);
            } else {
                mSigningConfirmBtn.setText("已确认");
                mSigningConfirmBtn.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                mSigningConfirmBtn.setEnabled(false);
            }
        } else {
            mSigningConfirmBtn.setText("已确认");
            mSigningConfirmBtn.setBackgroundColor(getResources().getColor(R.color.gray_bg));
            mSigningConfirmBtn.setEnabled(false);
        }
    }

    /**
     * 状态请求
     */
    private void signStatusRequest() {
        // Posts idnum and the session token, each passed through Base64.encode, to the
        // SIGNING_STATUS address; tag(this) groups the request under this activity.
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.SIGNING_STATUS))
                .isSpliceUrl(true)
                .tag(this)
                .params("idnum", Base64.encode(user_id_card))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
           .execute(new com.lzy.okgo.callback.StringCallback() {
               @Override
               public void onSuccess(Response<String> response) {
                   String body = response.body();
                   // The whole reply is parsed into StatusLookBean; result "000000" is success,
                   // and anything else shows the server's message and leaves the views unfilled.
                   StatusLookBean bean = JSONObject.parseObject(body, StatusLookBean.class);
                   String result = bean.getResult();
                   if ("000000".equals(result)) {
                       StatusLookBean.DataBean date = bean.getData();
                       // Only the first row of the reply is shown.
                       StatusLookBean.DataBean.RowsBean bean1 = date.getRows().get(0);
                       // These fields are assigned before setConfirm runs below, because it reads
                       // status and is_confirm rather than the row itself.
                       is_confirm = bean1.getIs_confirm();
                       status = bean1.getStatus();
                       id = bean1.getIdnum();

                       mNameTv.setText(getString(R.string.name) + getString(R.string.place_one) + bean1.getNames());
                       if ("1".equals(bean1.getStatus())) {
                           mStatusTv.setText("签约状态:" + getString(R.string.place_one) + "审核中");
                           mSigningConfirmBtn.setVisibility(View.GONE);
                       } else {
                           mStatusTv.setText("签约状态:" + getString(R.string.place_one) + "审核通过");
                           setConfirm();
                       }
                       mIDcardTv.setText(getString(R.string.shenfenzheng) + bean1.getIdnum());
                       mTv1.setText(getString(R.string.yiyuan) + getString(R.string.place_one) + bean1.getHospname());
                       mTv2.setText(getString(R.string.tuandui) + getString(R.string.place_one) + bean1.getItemname());
                       mTv3.setText(getString(R.string.fuwubao) + getString(R.string.place_one) + bean1.getFwbname());
                       mDataTv.setText("签约时间:" + getString(R.string.place_one) + bean1.getCreatedate());
                   } else {
                       ToastUitl.show(bean.getMessage(), Toast.LENGTH_SHORT);
                   }
               }
           });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signing_confirm:
                // Confirms the shown record by posting the token and id, both Base64-encoded, to
                // SIGNING_CONFIRM; the reply body is parsed with fastjson.
                OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.SIGNING_CONFIRM)).isSpliceUrl(true)
                        .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                        .params("idnum",Base64.encode(id))
                        .tag(this).execute(new JsonCallback<String>(String.class,this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        JSONObject jsonObject = (JSONObject) JSONObject.parse(body);
                        String result = jsonObject.getString("result");
                        // On "000000" the button is greyed and disabled as setConfirm does, so the
                        // same record cannot be confirmed twice from this screen. "000001" shows
                        // the server's message, and every other result shows a fixed failure
                        // toast.
                        if("000000".equals(result)){
                            ToastUitl.show("签约确认成功", Toast.LENGTH_LONG);
                            mSigningConfirmBtn.setText("已确认");
                            mSigningConfirmBtn.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                            mSigningConfirmBtn.setEnabled(false);
                        }else if("000001".equals(result)){
                            ToastUitl.show(jsonObject.getString("message"), Toast.LENGTH_LONG);
                        }else if("050049".equals(result)){
                            ToastUitl.show("签约确认失败", Toast.LENGTH_LONG);
                        }else {
                            ToastUitl.show("签约确认失败", Toast.LENGTH_LONG);
                        }
                    }
                });
                break;
            // Uses the same three-part test as initData: the query path, reached from
            // SigningStautActivity after signing, goes to HomeActivity, and a record opened with a
            // "bean" extra just finishes.
            case R.id.relative_navbar_leftBtn:
                if (!StringTools.hasNull(flag)
                        && flag.equals("sgActivity")
                        && !StringTools.hasNull(user_id_card)
                        ){
                    startActivity(HomeActivity.class);
                }else {
                    finish();
                }

                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same route as the title-bar button, but checks only
        // the flag. Returning true for the back key keeps the default back handling from also
        // running; other keys go to the default handling.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                if(!StringTools.hasNull(flag)
                        && "sgActivity".equals(flag)){
                    startActivity(HomeActivity.class);
                }else {
                    finish();
                }
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
