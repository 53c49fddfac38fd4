/*
 * Shows the foods of one category in a two-column grid under a title and a background image. The
 * category type, title text and background image reference arrive in a Bundle stored under "data"
 * in the starting intent. initData reads them when bindEvent runs and needs the views found in
 * initView. FoodDetailsData then asks HandyServiceModelIml for that category's foods and installs
 * a FoodClassifyAdapter once the list arrives. Only the back button is handled in onClick.
 */
package com.briverex.patient.ui.handyservice.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.FoodEnergyBean;
import com.briverex.patient.module.HandyServiceModelIml;
import com.briverex.patient.ui.handyservice.adapter.FoodClassifyAdapter;

import java.util.List;

public class FoodClassifyActivity extends BaseActivity {

    private TextView TvFoodClassify;
    private ImageView ContOutFood;
    private RecyclerView RviewFoodClassify;
    private List<FoodEnergyBean> rowsBean;
    private FoodClassifyAdapter adapter;
    private String type;

    @Override
    public void initView() {
        head.setVisibility(View.GONE);
        findViewById(R.id.ll_content).setFitsSystemWindows(false);
        TvFoodClassify = findViewById(com.briverex.patient.R.id.tv_food_classify);
        ContOutFood = findViewById(com.briverex.patient.R.id.cont_out_food);

        RviewFoodClassify = findViewById(com.briverex.patient.R.id.rview_food_classify);
        // Two columns that scroll vertically, with one food per cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        RviewFoodClassify.setLayoutManager(gridLayoutManager);


        findViewById(com.briverex.patient.R.id.imag_but_food_classify_black).setOnClickListener(this);
    }

    @Override
    public void bindEvent() {
        initData();
    }

    @Override
    public int onSetLayoutId() {
        return com.briverex.patient.R.layout.activity_food_classify;
    }

    public void initData() {

        // The starting intent must carry this bundle. Without it the bundle is null and the next
        // line throws.
        Bundle bundle = getIntent().getBundleExtra("data");
        // type is stored in a field because FoodDetailsData reads it for the request.
        type = bundle.getString("type");
        String text = bundle.getString("text");
        String bgImage = bundle.getString("bgimage");
        // An empty or missing title keeps the layout's own text.
        if (!TextUtils.isEmpty(text)) {
            TvFoodClassify.setText(text);
        }
        // Glide loads the background asynchronously into the header image.
        Glide.with(this).load(bgImage).into(ContOutFood);

        FoodDetailsData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.briverex.patient.R.id.imag_but_food_classify_black:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 类别详情
     */
    private void FoodDetailsData() {
        // The request uses the type read in initData, so initData must run first.
        HandyServiceModelIml.getInstance().getFoodByType(type)
                .subscribe(new MyObserve<List<FoodEnergyBean>>(this) {
                    @Override
                    protected void onSuccess(List<FoodEnergyBean> data) {
                        // Each successful response builds a new adapter over the returned list and
                        // replaces any earlier adapter on the grid.
                        rowsBean = data;
                        adapter = new FoodClassifyAdapter(FoodClassifyActivity.this, rowsBean);
                        RviewFoodClassify.setAdapter(adapter);
                    }
                });
    }


}
