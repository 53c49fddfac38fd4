/*
 * Dialog-style screen where the user must wait out a five-second countdown before agreeing to a
 * service confirmation for the idnum and aid passed in the Intent. The agree button posts the
 * confirmation. On success the screen places a payment order through NetWorkFactory, parses the
 * XML reply into PrepayIdInfo and passes its prepay id to WXpayUtils.Pay before closing. Tapping
 * the countdown row closes the screen without sending anything, and it only responds after the
 * timer has enabled it.
 */
package com.briverex.patient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.ConfrimRegisterBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.test.NetWorkFactory;
import com.briverex.patient.test.OrederSendInfo;
import com.briverex.patient.test.PrepayIdInfo;
import com.briverex.patient.test.WXpayUtils;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceConsentDiaLogActivity extends Activity implements View.OnClickListener {

    private TextView mTime;
    private RelativeLayout mCountDownTimeRl;
    private RelativeLayout mAgreenRl;
    private Button mAgreenBtn;
    private ImageView mDilogDelIv;
    /**
     * Read from the Intent extras in initView and sent Base64-encoded by request together with the
     * token.
     */
    private String idnum;
    private String aid;

    private RelativeLayout mDialogTitleRl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_consent_dia_log);
        initView();
        // Touches outside the dialog do not dismiss it, so the countdown row and the agree button
        // are the only ways to act.
        setFinishOnTouchOutside(false);
    }

    private void initView() {
        mTime = (TextView) findViewById(R.id.tv_count_down_time);
        // Runs for 5000 ms and ticks every 1000 ms. Each tick shows the whole seconds left (4999
        // ms remaining shows 4s) and keeps the close row and agree button inactive. The callbacks
        // run later on the main thread, after the views below have been looked up.
        new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                mTime.setText(millisUntilFinished / 1000 + "s");
                mCountDownTimeRl.setEnabled(false);
                mAgreenBtn.setClickable(false);
            }

            // When the timer ends, the close icon replaces the countdown text, the button gets its
            // active background, and both controls become usable.
            public void onFinish() {
                mTime.setVisibility(View.GONE);
                mDilogDelIv.setVisibility(View.VISIBLE);
                mAgreenBtn.setClickable(true);
                mAgreenBtn.setBackgroundResource(R.drawable.tv_rounded_corners);
                mCountDownTimeRl.setEnabled(true);
            }
        }.start();

        mCountDownTimeRl = (RelativeLayout) findViewById(R.id.rl_count_down_time);
        mAgreenRl = (RelativeLayout) findViewById(R.id.rl_agreen);
        mDilogDelIv = (ImageView) findViewById(R.id.iv_dilog_del);
        mCountDownTimeRl.setOnClickListener(this);
        mAgreenBtn = (Button) findViewById(R.id.btn_agreen);
        mAgreenBtn.setOnClickListener(this);
        idnum = getIntent().getStringExtra("idnum");
        aid = getIntent().getStringExtra("aid");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_count_down_time:
                this.finish();
                break;
            case R.id.btn_agreen:
                request();
                break;
            default:
                break;
        }
    }

    //发送同意确认请求
    private void request() {
        OkGo.<ConfrimRegisterBean>post(IpManager.getInstance().getIp(HttpConstant.CONFRIM_REGISTER))
                .tag(this)
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("idnum", Base64.encode(idnum))
                .params("aid", Base64.encode(aid))
                .execute(new JsonCallback<ConfrimRegisterBean>(ConfrimRegisterBean.class,this) {
                    @Override
                    public void onSuccess(Response<ConfrimRegisterBean> response) {
                        Date d = new Date();
                        System.out.println(d);
                        // Formats the current time as a 14-digit yyyyMMddHHmmss string, which goes
                        // into the order info.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        String dateNowStr = sdf.format(d);
                        System.out.println("格式化后的日期：" + dateNowStr);

                        final OrederSendInfo sendInfo = new OrederSendInfo("YOUR_WECHAT_APP_ID","YOUR_MCH_ID"
                                , WXpayUtils.genNonceStr(), "示例医疗服务", dateNowStr, "1","203.0.113.10","www.baidu.com","APP");
                        // The order request runs only after the server has accepted the
                        // confirmation, and its listener receives the raw reply body.
                        NetWorkFactory.UnfiedOrder(sendInfo, new NetWorkFactory.Listerner() {
                            @Override
                            public void Success(String data) {
                                //解析xml
                                XStream stream = new XStream();
                                // XStream starts with no permitted types and then admits null,
                                // primitives, PrepayIdInfo and String, so fromXML can build only
                                // those from the reply.
                                stream.addPermission(NoTypePermission.NONE);
                                stream.addPermission(NullPermission.NULL);
                                stream.addPermission(PrimitiveTypePermission.PRIMITIVES);
                                stream.allowTypes(new Class[]{PrepayIdInfo.class, String.class});
                                stream.processAnnotations(PrepayIdInfo.class);
                                PrepayIdInfo bean = (PrepayIdInfo) stream.fromXML(data);
                                // Payment starts with the parsed prepay id and the dialog closes.
                                // A failed order request instead shows its message as a short
                                // toast and leaves the dialog open.
                                WXpayUtils.Pay(bean.getPrepay_id());
                                finish();

                            }

                            @Override
                            public void Faiulre(String data) {
                                ToastUitl.show(data, Toast.LENGTH_SHORT);
                            }
                        });

                    }

                    @Override
                    public void onError(Response<ConfrimRegisterBean> response) {
                        super.onError(response);
                    }
                });
    }
}
