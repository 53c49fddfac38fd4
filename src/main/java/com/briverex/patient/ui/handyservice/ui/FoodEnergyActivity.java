/*
 * Shows a two-column grid of food categories loaded from HandyServiceModelIml, plus a search box
 * that fetches matching foods by name. Tapping a category opens FoodClassifyActivity and passes
 * that category's type, name and background image in a Bundle. Search results appear in a
 * one-column PopupWindow, and the activity window is dimmed to half opacity while it is open; the
 * dismiss listener restores full opacity. The keyboard search key and the search text view run the
 * same blank check before querying, but only the text view clears the box afterwards.
 */
package com.briverex.patient.ui.handyservice.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.FoodEnergyBean;
import com.briverex.patient.module.HandyServiceModelIml;
import com.briverex.patient.ui.handyservice.adapter.FoodEnergyAdapter;
import com.briverex.patient.ui.handyservice.adapter.FoodEnergyItemAdapter;
import com.briverex.patient.utils.ToastUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FoodEnergyActivity extends BaseActivity {


    private ImageView ImageButFoodBlack;
    private AppCompatEditText EdFoodEnergySearch;
    private RecyclerView RviewFoodEnergy;
    private FoodEnergyAdapter adapter;
    private FoodEnergyItemAdapter popitemadapter;
    /**
     * This view and mHeadPopup are rebuilt on every successful search, so they only ever refer to
     * the most recently shown popup.
     */
    private View mPopupHeadView;
    private PopupWindow mHeadPopup;
    private TextView TvFoodSerch;
    private View ContOutFood;
    /**
     * Holds the category list from the last successful load. The item click listener indexes it by
     * adapter position, so it has to be the same list the adapter was built with.
     */
    private List<FoodEnergyBean> rowsBean;
    private ImageView mImageEmpty;
    private TextView mTextViewContext;


    @Override
    public void initView() {
        head.setVisibility(View.GONE);
        // ll_content resolves through the imported R, while the other ids here use
        // com.briverex.patient.R explicitly.
        findViewById(R.id.ll_content).setFitsSystemWindows(false);
        ImageButFoodBlack = (ImageView) findViewById(com.briverex.patient.R.id.imag_but_food_black);
        ImageButFoodBlack.setOnClickListener(this);
        EdFoodEnergySearch = (AppCompatEditText) findViewById(com.briverex.patient.R.id.ed_food_energy_search);
        EdFoodEnergySearch.setOnClickListener(this);
        EdFoodEnergySearch.setText("");
        RviewFoodEnergy = (RecyclerView) findViewById(com.briverex.patient.R.id.rview_food_energy);
        TvFoodSerch = (TextView) findViewById(com.briverex.patient.R.id.tv_food_serch);
        ContOutFood = findViewById(com.briverex.patient.R.id.cont_out_food);
        TvFoodSerch.setOnClickListener(this);
        // Two columns, scrolling vertically, for the category grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        RviewFoodEnergy.setLayoutManager(gridLayoutManager);
        // Starts the category request; its callbacks either fill the grid or show the empty-state
        // views.
        FoodData();
        EdFoodEnergySearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtils.isBlank(EdFoodEnergySearch.getText().toString().trim())) {
                        Toast.makeText(FoodEnergyActivity.this, "请输入您要搜索的内容", Toast.LENGTH_SHORT).show();
                    } else {
                        SerchData(EdFoodEnergySearch.getText().toString().trim());
                    }

                    // Returning true consumes the search action; any other action returns false,
                    // so the editor's default handling still runs.
                    return true;
                }
                return false;
            }
        });
        mImageEmpty = (ImageView) findViewById(com.briverex.patient.R.id.image_empty);
        mTextViewContext = (TextView) findViewById(com.briverex.patient.R.id.textViewContext);
    }

    @Override
    public int onSetLayoutId() {
        return com.briverex.patient.R.layout.activity_food_energy;
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.briverex.patient.R.id.imag_but_food_black) {
            finish();
        } else if (i == com.briverex.patient.R.id.tv_food_serch) {
            if (StringUtils.isBlank(EdFoodEnergySearch.getText().toString().trim())) {
                Toast.makeText(this, "请输入您要搜索的内容", Toast.LENGTH_SHORT).show();
            } else {
                SerchData(EdFoodEnergySearch.getText().toString().trim());
                // Unlike the keyboard path, tapping this view clears the box after the query is
                // sent.
                EdFoodEnergySearch.setText("");
            }
        }
    }

    private void SerchData(String key) {
        // The result list goes straight into a new popup, so each successful search builds a fresh
        // one.
        HandyServiceModelIml.getInstance().getFoodByName(key).subscribe(new MyObserve<List<FoodEnergyBean>>(this) {
            @Override
            protected void onSuccess(List<FoodEnergyBean> data) {
                FoodPopWind(data);

            }

            @Override
            public void onError(Throwable e) {
                // Keeps the base error handling, then tells the user that no food matched.
                super.onError(e);
               ToastUtils.show("未查询到该食物信息");
            }


        });
    }

    private void FoodPopWind(List<FoodEnergyBean> data) {
        mPopupHeadView = View.inflate(this, com.briverex.patient.R.layout.fragment_adult, null);
        RecyclerView mRvAdult = (RecyclerView) mPopupHeadView.findViewById(com.briverex.patient.R.id.rv_adult);
        // The popup is focusable so its content can take input, and INPUT_METHOD_NEEDED with
        // ADJUST_RESIZE lets it resize around the soft keyboard.
        mHeadPopup = new PopupWindow(mPopupHeadView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mHeadPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mHeadPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mHeadPopup.setOutsideTouchable(true);
        mHeadPopup.setFocusable(true);
        // A background drawable is set so that, with outside touch enabled, a tap outside the
        // popup dismisses it.
        mHeadPopup.setBackgroundDrawable(new BitmapDrawable());
        // Dims the whole activity window; the dismiss listener below sets it back to 1.
        backgroundAlpha(0.5f);
        // Long result lists drop down under ContOutFood and short ones sit at the bottom of the
        // window. For example, 8 results use the drop-down and 7 use the bottom position.
        if (data.size() >= 8) {
            mHeadPopup.showAsDropDown(ContOutFood);
        } else {
            mHeadPopup.showAtLocation(ContOutFood, Gravity.BOTTOM, 0, 0);
        }

        GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRvAdult.setLayoutManager(manager);
        popitemadapter = new FoodEnergyItemAdapter(this, data);
        mRvAdult.setAdapter(popitemadapter);
        // Tapping the popup's root view, rather than a list item, closes it.
        mPopupHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadPopup.dismiss();
            }
        });
        mHeadPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private void FoodData() {
        HandyServiceModelIml.getInstance().getFoodList().subscribe(new MyObserve<List<FoodEnergyBean>>(this) {

            @Override
            protected void onSuccess(List<FoodEnergyBean> data) {
                // A successful load hides the empty image and text that onError shows.
                mImageEmpty.setVisibility(View.GONE);
                mTextViewContext.setVisibility(View.GONE);
                rowsBean = data;
                adapter = new FoodEnergyAdapter(FoodEnergyActivity.this, data);
                RviewFoodEnergy.setAdapter(adapter);
                adapter.setSelectMode(GoodBaseAdapter.SelectMode.CLICK);

                adapter.setOnItemClickListener(new GoodBaseAdapter.OnItemClickListener() {
                    @Override
                    public void onClicked(int position) {
                        Intent intent = new Intent(FoodEnergyActivity.this, FoodClassifyActivity.class);
                        Bundle bundle = new Bundle();
                        // The position indexes rowsBean, the same list the adapter shows. The "" +
                        // prefix turns a null name or image address into the text "null" instead
                        // of a null extra.
                        bundle.putString("type", rowsBean.get(position).getFtype());
                        bundle.putString("text", "" + rowsBean.get(position).getFtypename());
                        bundle.putString("bgimage", "" + rowsBean.get(position).getBg_address());
                        // All three strings travel inside one Bundle stored under the extra key
                        // "data", not as separate extras.
                        intent.putExtra("data", bundle);
                        FoodEnergyActivity.this.startActivity(intent);
                    }
                });

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the grid keeps whatever adapter it already had (none on the first
                // load), and the empty-state views are shown.
                mImageEmpty.setVisibility(View.VISIBLE);
                mTextViewContext.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Changes the opacity of the whole activity window through its layout params. It is called
     * with 0.5 when the search popup opens and with 1 when it is dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
