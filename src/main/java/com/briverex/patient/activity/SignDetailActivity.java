/*
 * Shows one sign-up order passed in the intent as a serialized bean, and lets the user cancel it.
 * initView binds the views, routes clicks to this activity and builds the confirmation dialog
 * once. initData fills the labels from the bean, and the order's state code decides which dates
 * show, which header image is used and whether the cancel button stays enabled. Tapping cancel
 * opens the dialog, its confirm view posts the cancellation with the Base64-encoded token and
 * order sid, and a success result opens the cancelled-order screen with the same bean. The bean is
 * kept in a field so the request and that next screen can reuse it.
 */
package com.briverex.patient.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.SignStateBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SignDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBackIv;
    private TextView mSignNameTv;
    private TextView mSignTeamTv;
    private TextView mSignAddresTv;
    private ImageView mServiceImageIv;
    private TextView mServicePackageNameTv;
    private TextView mServicePackagePriceTv;
    private RelativeLayout mCarRl;
    private TextView mSignCreatDateTv;
    private TextView mSignServiceStartDateTv;
    private TextView mSignServiceStartEndTv;
    private TextView mSignPaymentMethodTv;
    private TextView mCacleSignTv;
    private View mView;
    private ImageView mBgIv;
    /**
     * Cancellation confirm dialog, built once in initView, then shown or dismissed from onClick
     * and closed from the request callback.
     */
    private Dialog result_dialog;
    private ImageView cancal;
    private TextView tv_confim;
    /**
     * Order being shown, set only in initData. reCancalSignState reads it again for its sid and
     * forwards it to the success screen, so it must be non-null before confirm is tapped.
     */
    private SignStateBean.DataBean dateBean;
    /**
     * Numeric price parsed from the bean's sale text, or 0 when that text is empty.
     */
    private Double aDouble;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_detail);
        // initData reads the views bound here, so initView must run before it.
        initView();
    }

    @Override
    public void initView() {
        // The shared nav bar is hidden because this layout supplies its own back view (iv_back),
        // which onClick handles.
        getRelativeNavbar().setVisibility(View.GONE);
        mBgIv = (ImageView) findViewById(R.id.iv_bg);
        mBackIv = (TextView) findViewById(R.id.iv_back);
        mView = (View) findViewById(R.id.view);
        mSignNameTv = (TextView) findViewById(R.id.tv_sign_name);
        mSignTeamTv = (TextView) findViewById(R.id.tv_sign_team);
        mSignAddresTv = (TextView) findViewById(R.id.tv_sign_addres);
        mServiceImageIv = (ImageView) findViewById(R.id.iv_service_image);
        mServicePackageNameTv = (TextView) findViewById(R.id.tv_service_package_name);
        mServicePackagePriceTv = (TextView) findViewById(R.id.tv_service_package_price);
        mCarRl = (RelativeLayout) findViewById(R.id.rl_car);
        mSignCreatDateTv = (TextView) findViewById(R.id.tv_sign_creat_date);
        mSignServiceStartDateTv = (TextView) findViewById(R.id.tv_sign_service_start_date);
        mSignServiceStartEndTv = (TextView) findViewById(R.id.tv_sign_service_start_end);
        mSignPaymentMethodTv = (TextView) findViewById(R.id.tv_sign_payment_method);
        mCacleSignTv = (TextView) findViewById(R.id.tv_cacle_sign);
        // This activity is the single listener for the back view, the cancel button and both
        // dialog controls, and onClick dispatches on the view id.
        mCacleSignTv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);



        //取消签约的dialog
        result_dialog=  new Dialog(this,R.style.RoundCornerDialog);
        // Neither back press nor an outside tap closes the dialog, so it is left only through
        // iv_cancal or after the request callback runs.
        result_dialog.setCancelable(false);
        result_dialog.setCanceledOnTouchOutside(false);//设置空白处不能取消
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cancal_sign, null);
        Window dialogWindow = result_dialog.getWindow();
        // The window is fully transparent, so only the inflated layout's own shape is drawn.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
        // The close and confirm controls belong to the dialog layout, so they are looked up on the
        // inflated view rather than on the activity.
        cancal = (ImageView) view.findViewById(R.id.iv_cancal);
        cancal.setOnClickListener(this);
        tv_confim = (TextView) view.findViewById(R.id.tv_confim);
        tv_confim.setOnClickListener(this);
        result_dialog.setContentView(view);
    }

    @Override
    public void initData() {
        // The bean arrives under key "bean", as the order list puts it. When it is absent, every
        // label keeps its layout default.
        dateBean = (SignStateBean.DataBean) getIntent().getSerializableExtra("bean");
        if (dateBean != null) {
            String names = dateBean.getNames();
            // Each text field falls back to the bare label when empty or null, so string
            // concatenation never prints the word null.
            if (!TextUtils.isEmpty(names)) {
                mSignNameTv.setText("签约人员:" + names);
            } else {
                mSignNameTv.setText("签约人员:");
            }
            String fwb_src = dateBean.getFwb_src();
            // No image request is made for an empty URL, which leaves the view's default content.
            if (!TextUtils.isEmpty(fwb_src)){
                Glide.with(this).load(fwb_src).into(mServiceImageIv);
            }
            String hosp_name = dateBean.getHosp_name();
            if (!TextUtils.isEmpty(hosp_name)) {
                mSignAddresTv.setText("服务机构:" + hosp_name);
            } else {
                mSignAddresTv.setText("服务机构:");
            }
            String team_name=dateBean.getTeam_name();
            if (!TextUtils.isEmpty(team_name)) {
                mSignTeamTv.setText("服务团队:" + team_name);
            } else {
                mSignTeamTv.setText("服务团队:");
            }
            // An empty sale becomes 0; otherwise the text is parsed, so for example "12.5" gives
            // 12.5.
            String sale = dateBean.getSale();
            if (TextUtils.isEmpty(sale)){
                aDouble = Double.valueOf("0");
            }else {
                aDouble = Double.valueOf(sale);
            }
            // Both branches format with pattern 0.00, which pads to two decimals: an empty sale
            // shows ¥0.00 and 12.5 shows ¥12.50.
            if (TextUtils.isEmpty(sale)){
                DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                mServicePackagePriceTv.setText("¥" + decimalFormat.format(0));
            }else {
                DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                mServicePackagePriceTv.setText("¥" +decimalFormat.format(aDouble));
            }

            String begin_date=dateBean.getBegin_date();
            String create_darte=dateBean.getCreate_darte();
            String end_date = dateBean.getEnd_date();
            mSignCreatDateTv.setText("订单创建时间: "+create_darte);
            // The state code picks the layout. "2" hides both service dates and darkens the cancel
            // text. "3" shows both dates, swaps the header image and disables cancel on a gray
            // background. "4" hides the dates, uses another header image and grays the button but
            // leaves it enabled. Any other or empty code keeps the layout defaults.
            String state=dateBean.getIs_state();
            if (!TextUtils.isEmpty(state)){
                if ("2".equals(state)){
                    mSignServiceStartDateTv.setVisibility(View.GONE);
                    mSignServiceStartEndTv.setVisibility(View.GONE);
                    mCacleSignTv.setTextColor(getResources().getColor(R.color.black));
                }else if ("3".equals(state)){
                    mSignServiceStartEndTv.setText("服务结束时间: "+end_date);
                    mSignServiceStartDateTv.setText("服务开始时间: "+begin_date);
                    mBgIv.setBackgroundResource(R.drawable.bg_get_through);
                    mCacleSignTv.setBackground(getResources().getDrawable(R.drawable.bg_search_hosplist_gray));
                    mCacleSignTv.setEnabled(false);
                }else if ("4".equals(state)){
                    mCacleSignTv.setTextColor(getResources().getColor(R.color.black));
                    mBgIv.setBackgroundResource(R.drawable.bg_audit_failure);
                    mCacleSignTv.setBackground(getResources().getDrawable(R.drawable.bg_search_hosplist_gray));
                    mSignServiceStartDateTv.setVisibility(View.GONE);
                    mSignServiceStartEndTv.setVisibility(View.GONE);
                }
            }

            String fwb_name = dateBean.getFwb_name();
            String fwb_type = dateBean.getFwb_type();
            // A null name clears the text. Any type other than "1", null included, takes the
            // personalised-package prefix.
            if (fwb_name!=null){
                //1基础包，其余为个性化包
                if ("1".equals(fwb_type)){
                    mServicePackageNameTv.setText("[基础包]"+fwb_name);
                }else{
                    mServicePackageNameTv.setText("[个性化包]"+fwb_name);
                }
            }else{
                mServicePackageNameTv.setText("");
            }

            // Empty or null ways shows only the label. Codes "1", "2" and "3" each map to their
            // own payment label, and any other code leaves the layout's text in place.
            if (TextUtils.isEmpty(dateBean.getWays())){
                mSignPaymentMethodTv.setText("付款方式:");
            }else {
                if (dateBean.getWays().equals("1")) {
                    mSignPaymentMethodTv.setText("付款方式: 线下付款");
                } else if (dateBean.getWays().equals("2")) {
                    mSignPaymentMethodTv.setText("付款方式: 支付宝");
                }else if (dateBean.getWays().equals("3")) {
                    mSignPaymentMethodTv.setText("付款方式: 微信支付");
                }
            }


        }

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click, before the ids below are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_cancal:
                result_dialog.dismiss();
                break;
            case R.id.tv_cacle_sign:
                //取消签约
                result_dialog.show();
                break;
            case R.id.tv_confim:
                //取消签约界面
                reCancalSignState();
                break;

            default:
                break;
        }

    }

    /**
     * Posts the cancellation for the current order, with the token and order sid Base64-encoded
     * and spliced into the URL. Tagging the request with this activity lets OkGo look it up by
     * that tag.
     */
    private void reCancalSignState() {
        PostRequest<String> request = OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.CANCELLATION_SIGN_ORDER)).tag(this).isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("sid", Base64.encode(dateBean.getSid()));
        request.execute(new JsonCallback<String>(String.class, this) {

            @Override
            public void onSuccess(Response<String> response) {
                // The body is read as raw JSON text. Both result and message are read with
                // getString, so a missing key lands in the JSONException branch.
                String body = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    // Only result 000000 counts as success and opens the cancelled-order screen
                    // with the same bean; any other code toasts the server message.
                    if ("000000".equals(result)) {
                        Bundle b=new Bundle();
                        b.putSerializable("bean",dateBean);
                        startActivity(CancleSignSuccessActivity.class,b);

                    } else {
                        ToastUitl.show(message,Toast.LENGTH_SHORT);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUitl.show(e.getMessage(),Toast.LENGTH_SHORT);
                }
                // This runs after every branch, so the dialog closes whether the cancel succeeded,
                // was refused or could not be parsed.
                result_dialog.dismiss();
            }
        });
    }
}
