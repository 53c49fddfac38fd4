/*
 * Shows the user's shopping cart in a vertical list and lets a checkbox switch every row between
 * two display states. initView wires the views and initData asks the server for the cart with the
 * Base64-encoded login token. A successful reply builds a new ShopCarAdapter over the returned
 * list. Clicks on the settlement checkbox only take effect once that adapter exists.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.ShopCarAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.ShopingCarBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.List;

public class ShoppingCaraActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRvShoppingCar;
    private TextView mTvTotal;
    private TextView mTvSettlement;
    private CheckBox mSettlementCx;
    /**
     * Stays null until the first successful cart reply, and onClick uses that null to ignore
     * checkbox taps made before the list is loaded.
     */
    private ShopCarAdapter mAdapter;
    List<String> listDatas;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_car);

        initView();
    }

    @Override
    public void initView() {
        getTitleBarText().setText("购物车");

        mTvTotal = findViewById(R.id.tv_total);
        mTvSettlement = findViewById(R.id.tv_Settlement);
        mRvShoppingCar = findViewById(R.id.rv_shopping_car);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvShoppingCar.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Nested scrolling is turned off, so the RecyclerView does not take part in nested scroll
        // handling with any scrolling parent in the layout.
        mRvShoppingCar.setNestedScrollingEnabled(false);
        mSettlementCx = findViewById(R.id.cx_Settlement);
        mSettlementCx.setOnClickListener(this);

    }

    @Override
    public void initData() {
        reQuestShopCar();
    }

    private void reQuestShopCar() {
        // isSpliceUrl(true) makes OkGo append the params to the URL of this POST. The token is
        // Base64-encoded before sending.
        OkGo.<ShopingCarBean>post(IpManager.getInstance().getIp(HttpConstant.GET_FWB_SHOPING_CAR))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .tag(this)
                .execute(new JsonCallback<ShopingCarBean>(ShopingCarBean.class, this) {
                    @Override
                    public void onSuccess(Response<ShopingCarBean> response) {
                        List<ShopingCarBean.DateBeanX> date = response.body().getData();
                        // Each successful reply creates a fresh adapter and replaces any earlier
                        // one, so the checkbox flag set on a previous adapter is not carried over.
                        mAdapter = new ShopCarAdapter(ShoppingCaraActivity.this,date);
                        mRvShoppingCar.setAdapter(mAdapter);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cx_Settlement:
                if (mAdapter == null) {
                    break;
                }
                // A checked box sets flag "0" and an unchecked box sets "1". notifyDataSetChanged
                // then rebinds every row so each one picks up the new flag.
                if (mSettlementCx.isChecked()) {
                    mAdapter.setFlag("0");
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.setFlag("1");
                    mAdapter.notifyDataSetChanged();
                }


                break;

            default:
                break;
        }
    }
}
