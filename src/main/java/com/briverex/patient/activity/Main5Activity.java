/*
 * Shows the user's shopping cart as an expandable list of goods grouped into sections, and lets
 * the user switch between a browse mode (total price and order button) and an edit mode (delete
 * button). onCreate binds the views, sends the cart POST request and builds the
 * ShoppingCarAdapter. The response fills the shared date list and the adapter. Deletion runs from
 * the adapter's delete listener through initDelete, which collects the sids of selected goods from
 * date, then to a confirmation dialog and a delete request whose success reloads the whole cart.
 * The right title-bar text doubles as the mode flag. Both the navbar back button and the system
 * back key finish with RESULT_OK.
 */
package com.briverex.patient.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.adapter.ShoppingCarAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.ShopingCarBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;
import com.briverex.patient.widget.RoundCornerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Main5Activity extends BaseActivity implements View.OnClickListener {
    private ShoppingCarAdapter shoppingCarAdapter;
    private TextView mTitlebarLeftTv, mTitlebarCenterTv, mTitlebarRightTv;
    private ExpandableListView mShoppingCarElv;
    private ImageView mSelectAllIv;
    private LinearLayout mSelectAllLl;
    private Button mOrderBtn;
    private Button mDeleteBtn;
    private TextView mTotalPriceTv;
    private RelativeLayout mTotalPriceRl;
    /**
     * Cart groups from the most recent successful load, each holding its goods; initDelete reads
     * the selection flags from here, so it stays null until the first response arrives.
     */
    private List<ShopingCarBean.DateBeanX> date;
    private int size;
    private RelativeLayout mNoContantRl;
    private ImageView mNoContantIv;
    private RelativeLayout mRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);
        initView();
        // The request is asynchronous, so its callback, which passes data to the adapter, runs
        // after initExpandableListView below has built that adapter.
        reQuestShopCar();
        initExpandableListView();
    }

    @Override
    public void initView() {
        mShoppingCarElv = (ExpandableListView) findViewById(R.id.elv_shopping_car);
        mSelectAllIv = (ImageView) findViewById(R.id.iv_select_all);
        mSelectAllLl = (LinearLayout) findViewById(R.id.ll_select_all);
        mOrderBtn = (Button) findViewById(R.id.btn_order);
        mOrderBtn.setOnClickListener(this);
        mDeleteBtn = (Button) findViewById(R.id.btn_delete);
        mDeleteBtn.setOnClickListener(this);
        mTotalPriceTv = (TextView) findViewById(R.id.tv_total_price);
        mTotalPriceRl = (RelativeLayout) findViewById(R.id.rl_total_price);
        mRl = (RelativeLayout) findViewById(R.id.rl);
        mNoContantIv = (ImageView) findViewById(R.id.iv_no_contant);
        mNoContantRl = (RelativeLayout) findViewById(R.id.rl_no_contant);
        //设置中间标题
        getTitleBarText().setText("购物车");
        //设置右边标题
        mTitlebarRightTv = getTvNavbarRightText();
        mTitlebarRightTv.setOnClickListener(this);
        getNavbarLeftBtn().setOnClickListener(this);

    }

    private void initExpandableListView() {
        //初始化数据适配器
        shoppingCarAdapter = new ShoppingCarAdapter(this, mSelectAllLl, mSelectAllIv, mOrderBtn, mDeleteBtn, mTotalPriceRl, mTotalPriceTv);
        //绑定适配器
        mShoppingCarElv.setAdapter(shoppingCarAdapter);
        //删除购物车里选中的
        shoppingCarAdapter.setOnDeleteListener(new ShoppingCarAdapter.OnDeleteListener() {
            @Override
            public void onDelete() {
                // The adapter fires this when the user asks to delete; the selection is read from
                // date, not passed in.
                initDelete();

            }
        });

    }

    private void initDelete() {
        //将选中的删除掉
        List<ShopingCarBean.DateBeanX.DataBean> selectedItems = new ArrayList<>();
        List<String> selectedSids = new ArrayList<>();
        // Visits every good in every group; each selected good adds its sid, so the sids keep the
        // on-screen order, group by group.
        for (int i = 0; i < date.size(); i++) {
            List<ShopingCarBean.DateBeanX.DataBean> goods = date.get(i).getData();
            for (int y = 0; y < goods.size(); y++) {
                ShopingCarBean.DateBeanX.DataBean dateBean = goods.get(y);
                boolean isSelect = dateBean.getIsSelect();
                if (isSelect) {
                    selectedItems.add(dateBean);
                    selectedSids.add(goods.get(y).getSid());
                }
            }
        }
        // Only a non-empty sid list reaches the dialog, which reQuestDelShopCar relies on when it
        // cuts the trailing comma; an empty selection just shows a toast.
        if (selectedSids != null && selectedSids.size() > 0) {
            showDeleteDialog(selectedSids);

        } else {
            ToastUitl.show("请选择要删除的商品", Toast.LENGTH_SHORT);
        }
    }

    private void showDeleteDialog(List<String> pack_vla) {
        View view = View.inflate(this, R.layout.dialog_two_btn, null);
        final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(this, 0, 0, view, R.style.RoundCornerDialog);
        roundCornerDialog.show();
        // Together with the key listener, this keeps the dialog open until one of its buttons is
        // tapped.
        roundCornerDialog.setCanceledOnTouchOutside(false);//设置点击对话框外也不消失
        // 监听返回键
        roundCornerDialog.setOnKeyListener(keylistener);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        TextView tv_logout_confirm = (TextView) view.findViewById(R.id.tv_logout_confirm);
        TextView tv_logout_cancel = (TextView) view.findViewById(R.id.tv_logout_cancel);
        tv_message.setText("确定要删除商品吗？");
        tv_logout_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent; the list refreshes only when the
                // server reports success.
                roundCornerDialog.dismiss();
                //删除购物车
                reQuestDelShopCar(pack_vla);
            }
        });
        tv_logout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
            }
        });
    }

    /**
     * 监听返回键
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        // Returning true for the back key's first event consumes it, so a back press does not
        // close the dialog the way the cancel button would.
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else
                return false;
        }
    };

    @Override
    public void initData() {

    }

    /**
     * 购物车信息
     */
    private void reQuestShopCar() {
        // The endpoint address comes from IpManager; the token is Base64-encoded. tag(this) files
        // the request under this activity for OkGo's tag-based cancellation.
        OkGo.<ShopingCarBean>post(IpManager.getInstance().getIp(HttpConstant.GET_FWB_SHOPING_CAR))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .tag(this)
                .execute(new JsonCallback<ShopingCarBean>(ShopingCarBean.class, this) {
                    @Override
                    public void onSuccess(Response<ShopingCarBean> response) {
                        // date is replaced by the fresh group list, so a later delete sees the
                        // server's current selection state, not stale rows.
                        mRl.setVisibility(View.VISIBLE);
                        date = response.body().getData();
                        size = date.size();
                        initExpandableListViewData(date);
                    }

                    @Override
                    public void onError(Response<ShopingCarBean> response) {
                        // Passing null takes the empty branch, which hides the list and the footer
                        // and shows the no-content layout.
                        initExpandableListViewData(null);
                        mNoContantRl.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 删除购物车
     */
    private void reQuestDelShopCar(List<String> pack_vla) {
        StringBuilder strb = new StringBuilder();

        // Appends every sid followed by a comma, e.g. sids a and b give "a,b,"; the next step
        // strips the last comma to give "a,b".
        for (int i = 0; i < pack_vla.size(); i++) {
            if (i != pack_vla.size()) {
                strb.append(pack_vla.get(i) + ",");
            }
        }

        // Drops the final character, the trailing comma; it relies on the list being non-empty,
        // which initDelete guarantees.
        String s = strb.toString().substring(0, strb.length() - 1);
        // The joined sid string is Base64-encoded as a whole and sent as one parameter next to the
        // encoded token.
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.DEL_SHOPPING_CAR))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("sid", Base64.encode(s))
                .tag(this)
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            // A result of "000000" marks success and triggers a full cart reload.
                            // Any other code shows the server's message, and the list stays as it
                            // was.
                            if (!TextUtils.isEmpty(result) && "000000".equals(result)) {
                                //删除也请求页面
                                reQuestShopCar();

                            } else {
                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body without result or message, or one that is not JSON, ends up
                            // here and shows the parser's message as a toast.
                            ToastUitl.show(e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 初始化数据
     */
    private void initExpandableListViewData(List<ShopingCarBean.DateBeanX> datas) {
        // Null and empty lists both fall to the empty-state branch.
        if (datas != null && datas.size() > 0) {
            shoppingCarAdapter.setData(datas);
            //展开默认展开所有的
            //获取组的个数
            int groupCount = shoppingCarAdapter.getGroupCount();
            // Expands every group, so all goods are visible without tapping headers.
            for (int i = 0; i < groupCount; i++) {
                //展开组
                mShoppingCarElv.expandGroup(i);
            }
            mShoppingCarElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning true consumes header taps, so groups cannot be collapsed after the
                    // expansion above.
                    return true;
                }
            });
            // Each non-empty load returns the screen to browse mode: title text "编辑", order and
            // total shown, delete hidden, adapter tag cleared. This holds even if the user was
            // editing before a delete.
            mTitlebarRightTv.setVisibility(View.VISIBLE);
            mTitlebarRightTv.setText("编辑");
            mNoContantRl.setVisibility(View.GONE);
            mShoppingCarElv.setVisibility(View.VISIBLE);
            mRl.setVisibility(View.VISIBLE);
            mTotalPriceRl.setVisibility(View.VISIBLE);
            mOrderBtn.setVisibility(View.VISIBLE);
            mDeleteBtn.setVisibility(View.GONE);
            shoppingCarAdapter.setTag("");
        } else {
            // The right title text is hidden here, so edit mode cannot be entered on an empty
            // cart.
            mTitlebarRightTv.setVisibility(View.GONE);
            mNoContantRl.setVisibility(View.VISIBLE);
            mShoppingCarElv.setVisibility(View.GONE);
            mRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_navbar_leftBtn:
                // Both back paths report RESULT_OK to the caller; this path calls finish directly.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.tv_navbar_rightText:
                //编辑与完成
                if (mTitlebarRightTv.getText().toString().trim().equals("编辑")) {
                    mTitlebarRightTv.setText("完成");
                    mTotalPriceRl.setVisibility(View.GONE);
                    mOrderBtn.setVisibility(View.GONE);
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    // The adapter's tag follows the mode: "编辑" in edit mode and an empty string in
                    // browse mode.
                    shoppingCarAdapter.setTag("编辑");
                } else {
                    mTitlebarRightTv.setText("编辑");
                    mTotalPriceRl.setVisibility(View.VISIBLE);
                    mOrderBtn.setVisibility(View.VISIBLE);
                    mDeleteBtn.setVisibility(View.GONE);
                    shoppingCarAdapter.setTag("");
                }
                break;

        }
    }
    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK here as well.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
