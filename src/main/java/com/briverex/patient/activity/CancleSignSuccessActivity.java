/*
 * Shows a read-only summary of a cancelled signing order, filling labelled text fields from a
 * SignStateBean.DataBean passed in the intent under "bean". initView binds the views and hooks up
 * the back control. initData reads the bean and writes each label; if the bean is absent, the
 * layout keeps its defaults. The back control and the system back key both open SignStateActivity
 * and finish this screen.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.SignStateBean;

import java.text.DecimalFormat;

public class CancleSignSuccessActivity extends BaseActivity {

    private TextView mBackIv;
    private TextView mSignNameTv;
    private TextView mSignTeamTv;
    private TextView mSignAddresTv;
    private ImageView mServiceImageIv;
    private TextView mServicePackageNameTv;
    private TextView mServicePackagePriceTv;
    private TextView mSignCreatDateTv;
    private TextView mCacleSignTv;
    /**
     * Holds the sale amount parsed in initData and is used only there, to format the price.
     */
    private Double aDouble;
    private TextView mSignServiceStartDateTv;
    private TextView mSignServiceStartEndTv;
    private TextView mSignPaymentMethodTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancle_sign_success);
        initView();
    }

    @Override
    public void initView() {

        // Hides the shared navbar from BaseActivity, since the layout supplies its own back
        // control.
        getRelativeNavbar().setVisibility(View.GONE);
        // The view with id iv_back is cast to TextView, so the layout must declare it as a
        // TextView or a subclass; otherwise a ClassCastException is thrown.
        mBackIv = (TextView) findViewById(R.id.iv_back);
        mSignNameTv = (TextView) findViewById(R.id.tv_sign_name);
        mSignTeamTv = (TextView) findViewById(R.id.tv_sign_team);
        mSignAddresTv = (TextView) findViewById(R.id.tv_sign_addres);
        mServiceImageIv = (ImageView) findViewById(R.id.iv_service_image);
        mServicePackageNameTv = (TextView) findViewById(R.id.tv_service_package_name);
        mServicePackagePriceTv = (TextView) findViewById(R.id.tv_service_package_price);
        mCacleSignTv = (TextView) findViewById(R.id.tv_cacle_sign);
        mSignCreatDateTv = (TextView) findViewById(R.id.tv_sign_creat_date);
        mSignServiceStartDateTv = (TextView) findViewById(R.id.tv_sign_service_start_date);
        mSignServiceStartEndTv = (TextView) findViewById(R.id.tv_sign_service_start_end);
        mSignPaymentMethodTv = (TextView) findViewById(R.id.tv_sign_payment_method);
        mBackIv.setOnClickListener(this);

    }
    @Override
    public void initData() {
        // If the extra is missing or null, no field is set.
        SignStateBean.DataBean dateBean = (SignStateBean.DataBean) getIntent().getSerializableExtra("bean");
        if(dateBean != null){
            //签约人员
            String names = dateBean.getNames();
            // A null or empty value leaves only the label prefix, so the prefix always shows.
            if(!TextUtils.isEmpty(names)){
                mSignNameTv.setText("签约人员:"+names);
            }else{
                mSignNameTv.setText("签约人员:");
            }
            //加载图片
            String fwb_src = dateBean.getFwb_src();
            // With no URL, no image request is made and the ImageView keeps what the layout gives
            // it.
            if(!TextUtils.isEmpty(fwb_src)){
                Glide.with(this).load(fwb_src).into(mServiceImageIv);
            }

            //机构名称
            String hosp_name = dateBean.getHosp_name();
            if(!TextUtils.isEmpty(hosp_name)){
                mSignAddresTv.setText("服务机构:"+hosp_name);
            }else{
                mSignAddresTv.setText("服务机构:");
            }
            //服务团队
            String team_name = dateBean.getTeam_name();
            if(!TextUtils.isEmpty(team_name)){
                mSignTeamTv.setText("服务团队:"+team_name);
            }else{
                mSignTeamTv.setText("服务团队:");
            }

            //创建时间
            String create_darte = dateBean.getCreate_darte();
            // No empty check here, so a null create_darte is shown as the text "null" by string
            // concatenation.
            mSignCreatDateTv.setText("订单创建时间: "+create_darte);

            //服务包名称
            String fwb_name = dateBean.getFwb_name();
            String fwb_type = dateBean.getFwb_type();
            if(fwb_name != null){
                // Type "1" gets the basic-package prefix; any other value, including null, gets
                // the personalised-package prefix.
                if("1".equals(fwb_type)){
                    mServicePackageNameTv.setText("[基础包]"+fwb_name);

                }else{
                    mServicePackageNameTv.setText("[个性化包]"+fwb_name);
                }
            }else{
                mServicePackageNameTv.setText("");
            }

            //签约费用
            String sale = dateBean.getSale();
            // Empty or null sale counts as 0; a non-numeric string makes Double.valueOf throw
            // NumberFormatException.
            if(TextUtils.isEmpty(sale)){
                aDouble = Double.valueOf("0");
            }else{
                aDouble = Double.valueOf(sale);
            }

            if(TextUtils.isEmpty(sale)) {
                // "0.00" always gives two decimals, e.g. sale "12.5" shows "¥12.50" and an empty
                // sale shows "¥0.00".
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                mServicePackagePriceTv.setText("¥"+decimalFormat.format(0));
            }else{
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                mServicePackagePriceTv.setText("¥"+decimalFormat.format(aDouble));
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Only the back control is handled; clicks from any other view do nothing.
        switch (view.getId()){
            case R.id.iv_back:
                startActivity(SignStateActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back behaviour: it opens SignStateActivity explicitly and then
        // closes this screen.
        startActivity(SignStateActivity.class);
        finish();
    }
}
