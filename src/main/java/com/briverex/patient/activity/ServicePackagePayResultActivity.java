/*
 * Shows the outcome of a service package payment and offers follow-up actions. initData reads
 * orderId, payType, tag and money from the Intent to draw a provisional result. gerRequest then
 * asks the server for the real status and the package's hospital entries, which fill a two-column
 * grid. At the same time reGetShopingCartNum stores the cart count in sum, which is passed on when
 * a grid item opens PurchaseDetailsActivity. The home button, a click from relative_navbar_leftBtn
 * and the hardware back key all open HomeActivity; the other button loads the order details and
 * opens SignOrderCenterDetailsActivity.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.ServicePackagePayResultAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.HomeActivity;
import com.briverex.patient.bean.NewServicePackageBean;
import com.briverex.patient.bean.ShoppingCartNumBean;
import com.briverex.patient.bean.SignStateDetailsBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;

import java.io.Serializable;
import java.util.List;

public class ServicePackagePayResultActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mResultIv;
    private TextView mResultTv;
    private View mLineIv;
    private TextView mTextView5;
    private TextView mTextView6;
    private TextView mTextView7;
    private TextView mTextView8;
    private Button mButton2;
    private Button mButton3;
    private TextView mTextview9;
    private RecyclerView mRecycler;
    /**
     * Set from the Intent in initData and used by both the status request and the order details
     * request.
     */
    private String orderId;
    private ServicePackagePayResultAdapter servicePackageAdapter;
    /**
     * Cart count from reGetShopingCartNum. It stays 0 if a grid item is tapped before that
     * response arrives, and it is passed on as the sum extra.
     */
    private int sum;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_package_pay_result);

        initView();
    }

    @Override
    public void initView() {
        getTitleBarText().setText("支付结果");

        mResultIv = (ImageView)findViewById(R.id.iv_result);
        mResultTv = (TextView)findViewById(R.id.tv_result);
        mLineIv = (View)findViewById(R.id.iv_line);
        mTextView5 = (TextView)findViewById(R.id.textView5);
        mTextView6 = (TextView)findViewById(R.id.textView6);
        mTextView7 = (TextView)findViewById(R.id.textView7);
        mTextView8 = (TextView)findViewById(R.id.textView8);
        mButton2 = (Button)findViewById(R.id.button2);
        mButton2.setOnClickListener(this);
        mButton3 = (Button)findViewById(R.id.button3);
        mButton3.setOnClickListener(this);
        mTextview9 = (TextView)findViewById(R.id.textview9);
        mRecycler = (RecyclerView)findViewById(R.id.recycler);
        // Two columns per row, so hospital entries appear in pairs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ServicePackagePayResultActivity.this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(gridLayoutManager);
        servicePackageAdapter = new ServicePackagePayResultAdapter(this);
        mRecycler.setAdapter(servicePackageAdapter);

    }

    @Override
    public void initData() {
        // Sent first but asynchronous; its result only matters once an item is clicked.
        reGetShopingCartNum();
        orderId = getIntent().getStringExtra("orderId");
        String payType = getIntent().getStringExtra("payType");
        String tag = getIntent().getStringExtra("tag");
        String money = getIntent().getStringExtra("money");
        // Any non-empty tag marks the payment as failed before the server answers. gerRequest's
        // success branch later sets the icon and text from the server status.
        if (!TextUtils.isEmpty(tag)){
            mResultIv.setImageResource(R.drawable.icon_failure);
            mResultTv.setText("支付失败");

        }
        if (!TextUtils.isEmpty(money)){
            mTextView7.setText("¥"+money);
        }
        // payType "1" picks the first label, "2" the second, and any other non-empty value falls
        // through to the third; an empty payType leaves the text unchanged.
        if (!TextUtils.isEmpty(payType)){
            if ("1".equals(payType)){
                mTextView8.setText("线下");
            }else if ("2".equals(payType)){
                mTextView8.setText("支付宝");
            }else {
                mTextView8.setText("微信");
            }
        }
        gerRequest(orderId,payType);
    }

    private void gerRequest(final String orderId, String payType) {
        // The reply is taken as a raw String and parsed by hand with fastjson, because only
        // data.fwbData is mapped to a bean.
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.SIGN_PAYR_RESULT))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("payType",Base64.encode(payType))
                .params("orderId",Base64.encode(orderId))
                .tag(this)
                .execute(new JsonCallback<String>(String.class,this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        try {
                            JSONObject jsonObject = JSON.parseObject(s);
                            String result = jsonObject.getString("result");
                            // Only result "000000" counts as success. Any other code shows the
                            // server's message as a toast and leaves the provisional result on
                            // screen.
                            if ("000000".equals(result)){
                                JSONObject date = jsonObject.getJSONObject("data");
                                JSONObject fwbData = date.getJSONObject("fwbData");
                                String status = date.getString("status");
                                String money = date.getString("money");
                                //status：1 支付成功，其他 支付失败
                                if (status.equals("1")){
                                    mResultIv.setImageResource(R.drawable.icon_succeed);
                                    mResultTv.setText("支付成功");
                                }else {
                                    mResultIv.setImageResource(R.drawable.icon_failure);
                                    mResultTv.setText("支付失败");
                                }
                                // The server amount replaces the one from the Intent unless
                                // StringTools.hasNull flags it.
                                if (!StringTools.hasNull(money)){
                                    mTextView7.setText("¥"+money);
                                }

                                // fwbData is turned back into JSON text and parsed into
                                // NewServicePackageBean.DataBean, so its hosp list reaches the
                                // adapter as typed beans.
                                NewServicePackageBean.DataBean dateBean1= JSONObject.parseObject(fwbData.toString(), NewServicePackageBean.DataBean.class);
                                final List<NewServicePackageBean.DataBean.HospBean> hosp = dateBean1.getHosp();
                                servicePackageAdapter.setmList(hosp);
                                servicePackageAdapter.setOnItemClickListener(new ServicePackagePayResultAdapter.onItemClickListener() {
                                    @Override
                                    public void onItemClick(int postion) {
                                        // A click sends the tapped entry, its fwb_src list, its
                                        // tid and the current sum; request code 3 identifies the
                                        // return.
                                        List<NewServicePackageBean.DataBean.HospBean.FwbSrcBean> fwb_src = hosp.get(postion).getFwb_src();
                                        NewServicePackageBean.DataBean.HospBean hospBean = hosp.get(postion);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("list", (Serializable) fwb_src);/*将序列化数据传递*/
                                        bundle.putSerializable("bean",hospBean);
                                        bundle.putString("tid",hosp.get(postion).getTid());
                                        bundle.putInt("sum",sum);
                                        startActivityForResult(PurchaseDetailsActivity.class,bundle,3);
                                    }
                                });
                            }else {
                                ToastUitl.show(jsonObject.getString("message"),Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUitl.show("网络异常,请稍后再试!",Toast.LENGTH_SHORT);
                        }

                    }
                });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relative_navbar_leftBtn:
                startActivity(HomeActivity.class);
                break;
            case R.id.button2:
                startActivity(HomeActivity.class);
                break;
            case R.id.button3:
                reQuest(orderId);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the orderId field with the token. The first entry of the returned data is passed as
     * the order_id extra, so the data list must not be empty.
     */
    private void reQuest(String tag) {
        OkGo.<SignStateDetailsBean>post(IpManager.getInstance().getIp(HttpConstant.SIGN_ORDER_COONTENT_DETAILS))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("orderId", Base64.encode(orderId))
                .execute(new JsonCallback<SignStateDetailsBean>(SignStateDetailsBean.class,this) {
                    @Override
                    public void onSuccess(Response<SignStateDetailsBean> response) {
                        SignStateDetailsBean.DataBean dateBean = response.body().getData().get(0);
                        Intent intent = new Intent(ServicePackagePayResultActivity.this,SignOrderCenterDetailsActivity.class);
                        intent.putExtra("order_id",dateBean);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Response<SignStateDetailsBean> response) {
                        super.onError(response);
                    }
                });
    }

    //购物车数量
    private void reGetShopingCartNum() {
        OkGo.<ShoppingCartNumBean>post(IpManager.getInstance().getIp(HttpConstant.GET_SHOPPING_BY_NUM))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .tag(this)
                .execute(new JsonCallback<ShoppingCartNumBean>(ShoppingCartNumBean.class,this) {
                    @Override
                    public void onSuccess(Response<ShoppingCartNumBean> response) {
                        Log.e("num",""+response.body().getData());
                        // Kept for the next grid click; no view on this screen shows it.
                        sum = response.body().getData();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back press, so the default back handling does not finish
        // this screen and HomeActivity opens instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(HomeActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
