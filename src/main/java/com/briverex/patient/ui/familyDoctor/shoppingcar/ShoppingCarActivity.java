/*
 * Shows the user's shopping cart of service packages grouped by institution, totals the selected
 * packages, and starts payment or deletion for them. bindEvent loads the data into
 * ShoppingCarAdapter. Every selection change in the adapter, including each reload, calls back
 * into measure, which recomputes the total shown in the bottom bar and stores it in money. The
 * edit toggle switches between a payment bar and a delete bar and tells the adapter which
 * selection rules to use. Payment and deletion both read the adapter's current selection through
 * getShoppingId.
 */
package com.briverex.patient.ui.familyDoctor.shoppingcar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.bean.ShopCarBean;
import com.briverex.patient.module.OrderModelIml;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 购物车界面
 */
public class ShoppingCarActivity extends BaseActivity {
    private RecyclerView rvShopping;
    private ShoppingCarAdapter adapter;
    private TextView mTvPackNum;
    private TextView mTvEdit;
    private TextView mTvPackPrice;
    private TextView mTvPayment;
    private ConstraintLayout mClBottom;
    private CheckBox mCbSelectAll;
    private TextView mTvDelete;
    private RelativeLayout mRlEdit;
    /**
     * Sum of the checked packages' total_money. measure recomputes it, and it is passed to the
     * payment screen as a string; it stays null until measure has run once.
     */
    private BigDecimal money;
    /**
     * True while the cart is in edit mode, where the delete bar replaces the payment bar and the
     * select-all box takes effect.
     */
    private boolean isEdit = false;
    private AlertDialog deleteDialog;

    @Override
    protected int onSetLayoutId() {
        // When no user is logged in the activity is finished, but the layout id is still returned
        // because the method must return one.
        if (!isLogin()) {
            finish();
        }
        return R.layout.activity_shopping_car;
    }

    @Override
    protected void initView() {
        head.setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);

        rvShopping = findViewById(R.id.rv_shopping_list);
        rvShopping.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShoppingCarAdapter(R.layout.item_shopping_car);
        rvShopping.setAdapter(adapter);

        mTvPackNum = (TextView) findViewById(R.id.tv_pack_num);
        mTvEdit = (TextView) findViewById(R.id.tv_edit);
        mTvEdit.setOnClickListener(this);
        mTvPackPrice = (TextView) findViewById(R.id.tv_pack_price);
        mTvPayment = (TextView) findViewById(R.id.tv_payment);
        mTvPayment.setOnClickListener(this);
        mClBottom = (ConstraintLayout) findViewById(R.id.cl_bottom);
        mCbSelectAll = (CheckBox) findViewById(R.id.cb_select_all);
        mTvDelete = (TextView) findViewById(R.id.tv_delete_car);
        mTvDelete.setOnClickListener(this);
        mRlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
        // The adapter calls this on every selection change and on each setNewData without a null
        // check, so it must be set before the adapter receives any data.
        adapter.setOnChangeListener(new ShoppingCarAdapter.OnChangeListener() {
            @Override
            public void change() {
                measure();
            }
        });

        mCbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Outside edit mode the box is ignored; in edit mode it sets or clears every
                // institution's flag through the adapter.
                if (isEdit) {
                    if (b) {
                        adapter.setSelectAll(true);
                    } else {
                        adapter.setSelectAll(false);
                    }
                }
            }
        });
        setLoadingContentView(rvShopping);

    }

    @Override
    protected void bindEvent() {
        showLoadingDialog();
        OrderModelIml.getInstance()
                .getList()
                .subscribe(new MyObserve<ShopCarBean>(this) {
                    @Override
                    protected void onSuccess(ShopCarBean data) {
                        // The loaded rows replace any previous ones; setNewData also clears the
                        // adapter's selection, which runs measure and resets the total.
                        showPage();
                        adapter.setNewData(data.getRows());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the list is emptied, which also clears the selection and
                        // resets the bottom bar to zero.
                        adapter.setNewData(new ArrayList<>());
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                // Each toggle swaps which bottom bar is visible and pushes the new mode to the
                // adapter, which rebinds every row.
                if (isEdit) {
                    mTvEdit.setText("编辑");
                    mClBottom.setVisibility(View.VISIBLE);
                    mRlEdit.setVisibility(View.GONE);
                    isEdit = false;
                } else {
                    mTvEdit.setText("完成");
                    mClBottom.setVisibility(View.GONE);
                    mRlEdit.setVisibility(View.VISIBLE);
                    isEdit = true;
                }
                adapter.setEditStatus(isEdit);
                break;
            case R.id.tv_payment:
                // getShoppingId shows a toast and returns null when nothing is selected, so
                // payment starts only with at least one package chosen.
                String shoppingId = getShoppingId();
                if (StringUtils.isEmpty(shoppingId)) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The payment screen gets the selected packages, their comma-joined shopping ids
                // and the total from the last measure call.
                bundle.putSerializable("list", adapter.getSelectList());
                bundle.putString("shopping_id", shoppingId);
                bundle.putString("money", String.valueOf(money));
                startActivity(PayActivity.class, bundle);
                break;
            case R.id.tv_delete_car:
                del();
                break;
        }
    }

    /**
     * 计算服务包价格
     */
    private void measure() {
        // Starts from zero on each call so the total reflects only the current selection.
        money = new BigDecimal(0);
        ArrayList<ServicePackageBean> selectList = adapter.getSelectList();
        int size = selectList.size();
        for (int i = 0; i < size; i++) {
            // Each checked package's total_money is added exactly with BigDecimal; for example,
            // totals 10 and 9.999 sum to 19.999.
            money = money.add(new BigDecimal(selectList.get(i).getTotal_money()));
        }
        if (size > 0) {
            mTvPayment.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            mTvPackNum.setText("共计" + adapter.getSelectList().size() + "个服务包");
            // The pattern "#.##" keeps at most two decimals and drops trailing zeros, so 19.999
            // shows as "¥20" and 42.50 as "¥42.5".
            NumberFormat nf = new DecimalFormat("#.##");
            mTvPackPrice.setText("¥" + nf.format(money));
        } else {
            // With no selection the payment button takes the plain text color and the total reads
            // "¥0".
            mTvPayment.setBackgroundColor(ContextCompat.getColor(this, R.color.textColor));
            mTvPackNum.setText("");
            mTvPackPrice.setText("¥0");
        }
    }

    private void del() {
        showDeleteConfirmDialog();
    }

    private void showDeleteConfirmDialog() {
        // The dialog is built once and reused, and setCancelable(false) means only its two buttons
        // close it.
        if (deleteDialog == null) {
            deleteDialog = new AlertDialog.Builder(this).setMessage("确定删除吗？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialoginterface, int i) {
                    // The selection is read when the user confirms, not when the dialog opened.
                    String shoppingId = getShoppingId();
                    if (StringUtils.isEmpty(shoppingId)) {
                        return;
                    }

                    showLoadingDialog();
                    // After the server deletes the selected entries, the whole list is reloaded
                    // through bindEvent, which also clears the selection.
                    OrderModelIml.getInstance()
                            .delShopCar(shoppingId)
                            .subscribe(new MyObserve(ShoppingCarActivity.this) {
                                @Override
                                protected void onSuccess(Object data) {
                                    bindEvent();
                                }
                            });
                    // The dialog is closed right after the request is sent, without waiting for
                    // its result.
                    dialoginterface.cancel();
                }
            })
                    .setNegativeButton("我在想想", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            dialoginterface.cancel();
                        }
                    }).setCancelable(false).create();
        }
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }

    }

    private String getShoppingId() {
        // An empty selection shows a toast and yields null, which both callers treat as a signal
        // to do nothing.
        if (adapter.getSelectList().size() == 0) {
            showToast("请选择服务包");
            return null;
        }
        String shoppingId = "";
        for (int i = 0; i < adapter.getSelectList().size(); i++) {
            // StringUtils.join with no separator concatenates the three parts, so each id gets a
            // trailing comma: ids "a" and "b" build "a," and then "a,b,".
            shoppingId = StringUtils.join(new String[]{shoppingId, adapter.getSelectList().get(i).getShopping_id(), ","});
        }
        // The last comma is cut off, turning "a,b," into "a,b".
        return shoppingId.substring(0, shoppingId.length() - 1);
    }

}
