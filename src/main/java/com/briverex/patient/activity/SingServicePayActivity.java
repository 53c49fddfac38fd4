/*
 * Shows a payment explanation page in a WebView. When the submit button is pressed, it asks the
 * server about the person whose ID number and name arrived in the launching intent. initData reads
 * those extras and loads the page. request() posts them with the user's token, and the callback
 * picks the next screen from the returned currentstate and status. The name and idnum fields are
 * the state shared between initData and the callback.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.PayMentBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;

import java.util.Random;

public class SingServicePayActivity extends BaseActivity implements View.OnClickListener{
    private Button mConmitBtn;
    private String idnum;
    private String name;
    private WebView mExplainWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ment);

    }

    @Override
    public void initView() {
        getTitleBarText().setText("缴费说明");
        mConmitBtn = findViewById(R.id.btn_conmit);
        mConmitBtn.setOnClickListener(this);
        mExplainWeb = findViewById(R.id.web_explain);

    }

    @Override
    public void initData() {
        // nextInt(100) yields 0 to 99, so the page URL ends in, say, ?time=42, and successive
        // loads usually ask for a different URL.
        int random = new Random().nextInt(100);
        idnum = getIntent().getStringExtra("idnum");
        name = getIntent().getStringExtra("name");
        getNavbarLeftBtn().setOnClickListener(this);
        mExplainWeb.loadUrl(IpManager.getInstance().getIp(HttpConstant.HTML_PAY_EXPLAIN) + "?time=" + random);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only btn_conmit is handled here; every other view, including the navbar left button
        // registered in initData, gets only the super.onClick call.
        switch (v.getId()) {
            case R.id.btn_conmit:
                request();
                break;
        }
    }

    private void request() {
        // Each parameter, including the constant type "1", is passed through Base64.encode before
        // sending, and isSpliceUrl(true) makes OkGo add the params to the URL of the POST.
        OkGo.<PayMentBean>post(IpManager.getInstance().getIp(HttpConstant.CONMIT_PAY_MENT))
                .isSpliceUrl(true)
                .params("id_number",Base64.encode(idnum) )
                .params("name",Base64.encode(name))
                .params("token",Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("type",Base64.encode("1"))
                .tag(this)
                .execute(new JsonCallback<PayMentBean>(PayMentBean.class, this) {
            @Override
            public void onSuccess(Response<PayMentBean> response) {
                PayMentBean.DataBean data = response.body().getData();
                String names = data.getNames();
                String idnumber = data.getIdnumber();
                String holder_name = data.getHolder_name();
                String householdattributes = data.getHouseholdattributes();
                String money = data.getMoney();
                String year = data.getYear();
                String status = data.getStatus();
                String currentstate = data.getCurrentstate();
                // currentstate "0" is the only value that lets payment continue; any other or
                // missing value ends in the toast telling the user their enrollment information is
                // wrong and to contact staff.
                if ("0".equals(currentstate)){
                    // Status "2" opens the look-up screen with tag "pay" and the name and ID
                    // number from the intent. Every other status opens the confirm screen with the
                    // server's name and ID plus holder, household attributes, money and year.
                    if ("2".equals(status)){
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("tag","pay");
                        bundle2.putString("name",name);
                        bundle2.putString("idnum",idnum);
                        startActivity(NongHeMentPAyLookActivity.class,bundle2);
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("idnum",idnumber);
                        bundle.putString("name",names);
                        bundle.putString("holder_name",holder_name);
                        bundle.putString("householdattributes",householdattributes);
                        bundle.putString("money",money);
                        bundle.putString("year",year);
                        startActivity(ConfrimPayMentActivity.class,bundle);
                    }
                }else {
                    ToastUitl.show("您的参合信息有误,不能进行缴费,请联系经办人员进行信息核实!",Toast.LENGTH_SHORT);
                }


            }
        });

    }
}
