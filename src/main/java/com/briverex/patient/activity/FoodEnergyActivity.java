/*
 * Shows recommended food categories in a two-column grid and lets the user search foods by name.
 * initView binds the views and immediately requests the categories. Tapping a category opens
 * FoodClassifyActivity with its type, name and background image in a "data" Bundle. A search,
 * started from the keyboard's search action or the search text, posts the trimmed name and shows
 * the matching rows in a popup list. While the popup is open, the window behind it is dimmed to
 * half opacity.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.FoodEnergyAdapter;
import com.briverex.patient.adapter.FoodEnergyItemAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.FoodBean;
import com.briverex.patient.bean.FoodBeanItem;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StatusBarUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/*
 * @Description：食物推荐
 * */

public class FoodEnergyActivity extends BaseActivity {
    private ImageView ImageButFoodBlack;
    /**
     * The item click handler reads this list by position, so it must stay the same list that was
     * passed to the adapter.
     */
    List<FoodBean.DataBean.RowsBean> rowsBean;
    FoodBean.DataBean foodBean;
    private AppCompatEditText EdFoodEnergySearch;
    private TextView TvFoodSerch;
    private RecyclerView RviewFoodEnergy;
    private FoodEnergyAdapter adapter;
    private FoodEnergyItemAdapter popitemadapter;
    /**
     * Replaced by a new popup on each search result.
     */
    private PopupWindow mHeadPopup;
    /**
     * Anchor view for the search popup, used for both the drop-down and the bottom placement.
     */
    private View ContOutFood;
    private View mPopupHeadView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_energy);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarColor(this, R.color.white);

    }

    @Override
    public void initView() {
        ImageButFoodBlack = findViewById(R.id.imag_but_food_black);
        ImageButFoodBlack.setOnClickListener(this);
        EdFoodEnergySearch = findViewById(R.id.ed_food_energy_search);
        EdFoodEnergySearch.setOnClickListener(this);
        EdFoodEnergySearch.setText("");
        RviewFoodEnergy = findViewById(R.id.rview_food_energy);
        TvFoodSerch = findViewById(R.id.tv_food_serch);
        ContOutFood = findViewById(R.id.cont_out_food);
        TvFoodSerch.setOnClickListener(this);
        //创建布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        //设置垂直布局
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //绑定布局管理器
        RviewFoodEnergy.setLayoutManager(gridLayoutManager);
        // Sent only after the grid's layout manager is set, so the adapter attached in the
        // callback already has a layout.
        FoodData();//食物推荐
        //edittext监听搜索键盘
        EdFoodEnergySearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike the search-text tap, this path does not reject blank input and does not
                // clear the field. An empty trimmed string is still sent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SerchData(EdFoodEnergySearch.getText().toString().trim());
                    // Returning true consumes the search action so the keyboard does not handle it
                    // further.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        getRelativeNavbar().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.imag_but_food_black://返回
                finish();
                break;
            case R.id.tv_food_serch: //点击查询
                // Blank input only shows a toast and sends nothing.
                if (StringUtils.isBlank(EdFoodEnergySearch.getText().toString().trim())) {
                    Toast.makeText(this, "请输入您要搜索的内容", Toast.LENGTH_SHORT).show();

                } else {
                    // Clearing the field right after is harmless because the request already holds
                    // the trimmed text.
                    SerchData(EdFoodEnergySearch.getText().toString().trim());
                    //点击查询后然后清空搜索框
                    EdFoodEnergySearch.setText("");
                }
                break;
            default:
                break;
        }
    }

    //食物查询
    private void SerchData(String name) {
        // Without isSpliceUrl, unlike the category request, the Base64-encoded name is sent as a
        // POST parameter rather than in the URL. The rows in the response go straight to the
        // popup.
        OkGo.<FoodBeanItem>post(IpManager.getInstance().getIp(HttpConstant.FIND_TFOOD_ENERGY_BYNAME))
                .params("name", Base64.encode(name))//名字
                .execute(new JsonCallback<FoodBeanItem>(FoodBeanItem.class, this) {
                    @Override
                    public void onSuccess(Response<FoodBeanItem> response) {
                        FoodBeanItem.DataBean foodBeanItem = response.body().getData();
                        List<FoodBeanItem.DataBean.RowsBean> rowsBeans = foodBeanItem.getRows();
                        FoodPopWind(rowsBeans);
                    }
                });


    }

    //查询的搜索内容的popwind弹窗
    private void FoodPopWind(List<FoodBeanItem.DataBean.RowsBean> Beans) {
        // The popup view is inflated fresh on every search, so each popup has its own RecyclerView
        // and adapter.
        mPopupHeadView = View.inflate(this, R.layout.fragment_adult, null);
        //在弹窗中 获取 RecycleView
        RecyclerView recyclerView = mPopupHeadView.findViewById(R.id.rv_adult);
        //创建PopWindow
        mHeadPopup = new PopupWindow(mPopupHeadView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        //设置输入模式
        mHeadPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //设置软键盘模式
        mHeadPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mHeadPopup.setOutsideTouchable(true);
        mHeadPopup.setFocusable(true);
        //设置弹窗背景
        mHeadPopup.setBackgroundDrawable(new BitmapDrawable());
        //设置背景色
        backgroundAlpha(0.5f);
        // The window is dimmed just before showing the popup. With 8 or more rows the popup drops
        // down below ContOutFood; with fewer it sits at the bottom of the window. For example, 10
        // results hang below the anchor, while 3 appear at the bottom.
        if (Beans.size() >= 8) {
            mHeadPopup.showAsDropDown(ContOutFood);
        } else {
            mHeadPopup.showAtLocation(ContOutFood, Gravity.BOTTOM, 0, 0);
        }


        //创建布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        //设置垂直布局
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //绑定布局管理器
        recyclerView.setLayoutManager(gridLayoutManager);
        //设置name数据
        popitemadapter = new FoodEnergyItemAdapter(this, Beans);
        //设置适配器
        recyclerView.setAdapter(popitemadapter);
        //点击空白关闭弹窗
        final PopupWindow popup = mHeadPopup;
        // Captures this particular popup, so a tap on its root view dismisses it even after a
        // later search has replaced mHeadPopup.
        mPopupHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        //添加pop窗口关闭事件
        mHeadPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Dismissal by any route, including outside touch, Back or the root tap, restores full
            // opacity, which undoes the 0.5f dim.
            @Override
            public void onDismiss() {
                //实现pop关闭时设置屏幕透明度恢复1.0f
                backgroundAlpha(1.0f);
            }
        });

    }


    //设置窗口背景透明度
    public void backgroundAlpha(float bgAlpha) {
        //Activity#getWindow(),Window#getAttributes()获取对当前Activity的属性的描述，返回
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The alpha applies to the whole activity window. It is 0.5f while the popup is shown and
        // 1.0f otherwise.
        lp.alpha = bgAlpha;
        //Activity#getWindow(),Window#setAttributes()通过WindowManager.LayoutParams对当前
        // Activity的属性进行修改，修改完毕后，直接应用到当前Activity上
        getWindow().setAttributes(lp);
    }


    //食物推荐
    private void FoodData() {
        // The phone type "1" is Base64-encoded and spliced into the URL.
        OkGo.<FoodBean>post(IpManager.getInstance().getIp(HttpConstant.FIND_FOOD_TYPE_PHOTO)).isSpliceUrl(true)
                .params("phoneType", Base64.encode("1"))//手机类型
                .execute(new JsonCallback<FoodBean>(FoodBean.class, this) {
                    @Override
                    public void onSuccess(Response<FoodBean> response) {
                        foodBean = response.body().getData();
                        rowsBean = foodBean.getRows();
                        adapter = new FoodEnergyAdapter(FoodEnergyActivity.this, rowsBean);
                        RviewFoodEnergy.setAdapter(adapter);
                        // CLICK mode makes a tap fire onClicked with the item's position.
                        adapter.setSelectMode(GoodBaseAdapter.SelectMode.CLICK);
                        adapter.setOnItemClickListener(new GoodBaseAdapter.OnItemClickListener() {
                            @Override
                            public void onClicked(int itemPosition) {
                                // 监听点击
                                //传递 Bundle 实体类 到食物分类界面
                                Intent intent = new Intent(FoodEnergyActivity.this, FoodClassifyActivity.class);
                                Bundle data = new Bundle();
                                // itemPosition indexes rowsBean, the list given to the adapter.
                                // The keys "type", "text", "bgimage" and "data" must match what
                                // FoodClassifyActivity reads. Appending "" turns a null name or
                                // image into the text "null".
                                data.putString("type", rowsBean.get(itemPosition).getFtype());
                                data.putString("text", rowsBean.get(itemPosition).getFtypename() + "");
                                data.putString("bgimage", rowsBean.get(itemPosition).getBg_address() + "");
                                intent.putExtra("data", data);
                                startActivity(intent);
                            }
                        });
                    }
                });

    }
}
