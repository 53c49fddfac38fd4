/*
 * Shows payment details for one person picked from a spinner of people returned for the logged-in
 * user's token. reGetNewPerson fetches that person list, fills the spinner and loads details for
 * the first entry; after that, each spinner pick calls request for the chosen entry. request posts
 * the person's Base64-encoded identity and fills the text views from the reply. dateBeanList is
 * the state shared by the fetch callback and the spinner listener. The launching Intent's "tag"
 * extra decides whether the continue-pay row is shown, and the buttons lead on to HomeActivity or
 * SelSignedActivity.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.HomeActivity;
import com.briverex.patient.bean.NewPersonTypeBean;
import com.briverex.patient.bean.PayMentBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IDUtil;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringTools;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class NongHeMentPAyLookActivity extends BaseActivity implements View.OnClickListener {

    private NiceSpinner mSpinnerNice;
    private TextView mNameHuzhuTv;
    private TextView mNameTv;
    private TextView mIDcardTv;
    private TextView mShuxingTv;
    private TextView mPayMoneyTv;
    private TextView mPayDateTv;
    private TextView mPayStatusTv;
    private LinearLayout mLayout;
    /**
     * Person list from the last reGetNewPerson response; dataList is built from it in the same
     * order, so a spinner position is a direct index into it.
     */
    private List<NewPersonTypeBean.DataBean> dateBeanList;
    private String idnum;
    private String name;
    private Button mSigningConfirmBtn;
    private TextView mPayYearTv;
    private Button mResultQuestBtn;
    private TextView mErrorHintTv;
    private TextView mShenheStatusTv;
    private Button mContinueConfirmPayBtn;
    private LinearLayout mTwoButtonLl;
    /**
     * Read from the launching Intent's "tag" extra; only the value "pay" changes the layout.
     */
    private String tag;
    /**
     * Spinner labels, one per person: the name, seven spaces, then the ID number as returned by
     * IDUtil.getsfzyc.
     */
    List<String> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nong_he_ment_pay_look);
        initView();
    }

    @Override
    public void initView() {
        mSpinnerNice = findViewById(R.id.nice_spinner1);
        mNameHuzhuTv = (TextView) findViewById(R.id.tv_name_huzhu);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mIDcardTv = (TextView) findViewById(R.id.tv_IDcard);
        mShuxingTv = (TextView) findViewById(R.id.tv_shuxing);
        mPayMoneyTv = (TextView) findViewById(R.id.tv_pay_money);
        mPayDateTv = (TextView) findViewById(R.id.tv_pay_date);
        mPayStatusTv = (TextView) findViewById(R.id.tv_pay_status);
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mSigningConfirmBtn = (Button) findViewById(R.id.btn_signing_confirm);
        mSigningConfirmBtn.setOnClickListener(this);
        getTitleBarText().setText("缴费详情");
        mPayYearTv = (TextView) findViewById(R.id.tv_pay_year);
        mResultQuestBtn = (Button) findViewById(R.id.btn_result_quest);
        mResultQuestBtn.setOnClickListener(this);
        mErrorHintTv = (TextView) findViewById(R.id.tv_error_hint);
        mShenheStatusTv = (TextView) findViewById(R.id.tv_shenhe_status);
        mContinueConfirmPayBtn = (Button) findViewById(R.id.btn_continue_confirm_pay);
        mContinueConfirmPayBtn.setOnClickListener(this);
        mTwoButtonLl = (LinearLayout) findViewById(R.id.ll_twoButton);
        tag = getIntent().getStringExtra("tag");
        // With tag "pay" the left nav button is hidden and the two-button row is shown; a missing
        // or other tag leaves the layout's default visibility.
        if (!StringTools.hasNull(tag)){
            if ("pay".equals(tag)){
                getNavbarLeftBtn().setVisibility(View.GONE);
                getNavbarLeftBtn().setOnClickListener(this);
                mTwoButtonLl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initData() {
        // The first details come from the fetch callback, not from the listener, because the
        // listener only fires on a user pick.
        reGetNewPerson();
        mSpinnerNice.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the request when dateBeanList is empty; otherwise position picks the entry
                // directly, e.g. position 1 requests the second person.
                if (dataList != null && dateBeanList.size() != 0) {
                    String id_number = dateBeanList.get(position).getId_number();
                    String name = dateBeanList.get(position).getName();
                    request(id_number, name);
                }
            }
        });
    }

    /**
     * Sends only the Base64-encoded token, builds one spinner label per returned person and at
     * once requests details for the first person, so the screen shows data without a user pick.
     */
    private void reGetNewPerson() {
        OkGo.<NewPersonTypeBean>post(IpManager.getInstance().getIp(HttpConstant.GET_NEW_PERSON))
                .tag(this)
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<NewPersonTypeBean>(NewPersonTypeBean.class, this) {
                    @Override
                    public void onSuccess(Response<NewPersonTypeBean> response) {
                        // Replaces the list that the spinner listener reads.
                        dateBeanList = response.body().getData();
                        for (int i = 0; i < dateBeanList.size(); i++) {
                            String id_number = dateBeanList.get(i).getId_number();
                            String name = dateBeanList.get(i).getName();
                            dataList.add(name + "       " + IDUtil.getsfzyc(id_number));
                        }
                        mSpinnerNice.attachDataSource(dataList);
                        // An empty list attaches no labels and sends no detail request.
                        if (dateBeanList.size() != 0) {
                            request(dateBeanList.get(0).getId_number(), dateBeanList.get(0).getName());
                        }
                    }
                });
    }


    /**
     * Posts the ID number, the name, the fixed type "2" and the token, each Base64-encoded. The
     * reply's fields are written into the text views. The parameters shadow the fields of the same
     * names.
     */
    private void request(String idnum, String name) {
        OkGo.<PayMentBean>post(IpManager.getInstance().getIp(HttpConstant.CONMIT_PAY_MENT))
                .isSpliceUrl(true)
                .params("id_number", Base64.encode(idnum))
                .params("name", Base64.encode(name))
                .params("type", Base64.encode("2"))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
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
                        mNameHuzhuTv.setText("户主姓名: " + holder_name);
                        mNameTv.setText("缴费人员: " + names);
                        mIDcardTv.setText("身份证号 :" + idnumber);
                        mShuxingTv.setText(getResources().getString(R.string.hushuxing) + " " + householdattributes);
                        // A literal ".00" is appended to the returned amount, so "120" shows as
                        // 120.00.
                        mPayMoneyTv.setText("缴费金额: " + money + ".00");
                        mPayDateTv.setText("缴费时间: " + data.getCreate_date());
                        mPayYearTv.setText("缴费年度 :" + year + "年");
                        // nhstatus "4" shows as reviewed and "3" as awaiting re-review. Any other
                        // value, null included, shows as awaiting review.
                        if ("4".equals(data.getNhstatus())) {
                            mShenheStatusTv.setText("审核状态: " + "已经审核");
                        }else if ("3".equals(data.getNhstatus())){
                            mShenheStatusTv.setText("审核状态: " + "等待复审");

                        }else {
                            mShenheStatusTv.setText("审核状态: " + "等待审核");
                        }
                        // Only status "2" counts as paid; every other value shows unpaid.
                        if ("2".equals(data.getStatus())) {
                            mPayStatusTv.setText("缴费状态: " + "已缴费");
                        } else {
                            mPayStatusTv.setText("缴费状态: " + "未缴费");
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click before the ids handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_signing_confirm:
                startActivity(HomeActivity.class);
                break;
            case R.id.btn_continue_confirm_pay:
                // Opens SelSignedActivity with flag "person" and tag "payment" without finishing
                // this screen.
                Intent intent = new Intent(NongHeMentPAyLookActivity.this,SelSignedActivity.class);
                intent.putExtra("flag","person");
                intent.putExtra("tag","payment");
                startActivity(intent);

                break;
            default:break;
        }
    }
}
