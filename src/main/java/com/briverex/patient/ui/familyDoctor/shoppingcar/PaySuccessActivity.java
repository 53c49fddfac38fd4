/*
 * Shows a result page in one of two modes picked by the jumpType extra. Mode 0 is a paid order,
 * with the amount, payment method and recommended packages taken from the PayResultBean passed in.
 * Any other value is a submitted request whose recommendations are fetched using the id extra. On
 * open it closes the package detail, shopping cart and advisory creation screens. The order button
 * goes to the order center or to the problem list depending on mode, the home button returns home,
 * and tapping a recommended package opens its detail page.
 */
package com.briverex.patient.ui.familyDoctor.shoppingcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.PayResultBean;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.common.ActivityPageManager;
import com.briverex.patient.module.AdvisoryModellml;
import com.briverex.patient.ui.familyDoctor.ordercenter.OrderCenterActivity;
import com.briverex.patient.ui.familyDoctor.servicepackage.ServicePackageDetailActivity;
import com.briverex.patient.ui.healthyadvisory.activity.AdvisoryCreateActivity;
import com.briverex.patient.ui.healthyadvisory.activity.AdvisoryMyProblemActivity;
import com.briverex.patient.utils.LogUtil;

public class PaySuccessActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private ImageView mIvPaySuccess;
    private ConstraintLayout mClPrice;
    private TextView mTvPaySuccess, mTvPayMoney, mTvPayWay, mTvRecommendPack, mTvOrder, mTvBackHome;
    private RecyclerView mRvRecommendPack;

    private PaySuccessAdapter recommendPackAdapter;

    private PayResultBean data;
    /**
     * Read in initView because bindEvent and onClick both branch on it; 0 when the extra is
     * absent.
     */
    private int jumpType = 0;

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initView() {
        head.setVisibility(View.GONE);
        jumpType = getIntent().getIntExtra("jumpType", 0);
        mIvPaySuccess = findViewById(R.id.iv_pay_success);
        mTvPaySuccess = findViewById(R.id.tv_pay_success);
        mTvPayMoney = findViewById(R.id.tv_pay_money);
        mClPrice = findViewById(R.id.cl_price);
        mTvPayWay = findViewById(R.id.tv_pay_way);
        mTvOrder = findViewById(R.id.tv_order);
        mTvBackHome = findViewById(R.id.tv_back_home);

        mTvRecommendPack = findViewById(R.id.tv_recommend_pack);
        mRvRecommendPack = findViewById(R.id.rv_recommend_pack);

        mTvOrder.setOnClickListener(this);
        mTvBackHome.setOnClickListener(this);

        // Recommendations are laid out as a two-column grid.
        mRvRecommendPack.setLayoutManager(new GridLayoutManager(this, 2));
        recommendPackAdapter = new PaySuccessAdapter(R.layout.item_pay_success_pack);
        mRvRecommendPack.setAdapter(recommendPackAdapter);
        recommendPackAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order:
                if (jumpType == 0) {
                    startActivity(OrderCenterActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "back2Home");
                    startActivity(AdvisoryMyProblemActivity.class, bundle);
                }

                // finish runs in both branches so this page leaves the back stack after
                // navigating.
                finish();
                break;
            case R.id.tv_back_home:
                ActivityPageManager.getInstance().toHome();
                break;
        }
    }

    @Override
    protected void bindEvent() {
        //当支付成功,把已经存在的页面关闭
        //服务包详情页,购物车,咨询界面
        ActivityPageManager.getInstance().finishActivity(ServicePackageDetailActivity.class);
        ActivityPageManager.getInstance().finishActivity(ShoppingCarActivity.class);
        ActivityPageManager.getInstance().finishActivity(AdvisoryCreateActivity.class);

        // Mode 0 reads the parcelable "data" extra put by PayActivity's receiver and shows the
        // price block.
        if (jumpType == 0) {
            mTvPaySuccess.setText("付款成功");
            mClPrice.setVisibility(View.VISIBLE);
            mTvOrder.setText("查看订单");
            data = getIntent().getParcelableExtra("data");
            getPack(data);
        } else {
            mTvPaySuccess.setText("提交成功");
            mClPrice.setVisibility(View.GONE);
            mTvOrder.setText("查看详情");
            // Non-payment mode has no result extra, so recommendations come from a request keyed
            // by the id extra and the price block is hidden.
            AdvisoryModellml.getInstance().getServicePackages(getIntent().getStringExtra("id"))
                    .subscribe(new MyObserve<PayResultBean>(this) {
                        @Override
                        protected void onSuccess(PayResultBean data) {
                            LogUtil.d("", data.toString());
                            recommendPackAdapter.setNewData(data.fwb_data);
                        }
                    });
        }

    }

    /**
     * Fills amount and payment method from the data field set in bindEvent; pay_type "3" and "2"
     * each pick a label, and any other value leaves the payment-method view unchanged.
     */
    private void getPack(PayResultBean data) {
        mTvPayMoney.setText(this.data.pay_money);
        if ("3".equals(this.data.pay_type)) {
            mTvPayWay.setText("微信");
        } else if ("2".equals(this.data.pay_type)) {
            mTvPayWay.setText("支付宝");
        }
        // Recommendations are filled only when the result carries a fwb_data list.
        if (this.data != null && this.data.fwb_data != null) {
            recommendPackAdapter.setNewData(this.data.fwb_data);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Checks the list before looking up the clicked position, then opens that package's detail
        // page by its id.
        if (recommendPackAdapter.getData().size() > 0) {
            Intent intent = new Intent(this, ServicePackageDetailActivity.class);
            intent.putExtra("id", recommendPackAdapter.getData().get(position).getId());
            startActivity(intent);
        }
    }
}
