/*
 * Lists the foods of one category in a two-column grid. initData reads the category type, display
 * name and background image name from the "data" Bundle that the food recommendation screen sends.
 * It then fills the header and requests the foods of that type. The rows in the response become
 * the adapter of the grid that initView set up, and the back button closes the screen.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.FoodClassifyAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.FoodClassifyBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StatusBarUtil;

import java.util.List;

/*
 * @Description：食物分类
 * */
public class FoodClassifyActivity extends BaseActivity {
    private TextView TvFoodClassify;
    private ImageView ContOutFood;
    private RecyclerView RviewFoodClassify;
    private FoodClassifyAdapter adapter;
    /**
     * Replaced, together with the adapter, on every successful response.
     */
    List<FoodClassifyBean.DataBean.RowsBean> rowsBean;
    FoodClassifyBean.DataBean foodClassifyBean;
    String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_classify);
        // Makes the root view fit the system windows and paints the status bar white to match this
        // screen's own header.
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarColor(this,R.color.white);
    }

    @Override
    public void initView() {
        TvFoodClassify = findViewById(R.id.tv_food_classify);
        ContOutFood = findViewById(R.id.cont_out_food);
        RviewFoodClassify = findViewById(R.id.rview_food_classify);
        //创建布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        //设置垂直布局
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //绑定布局管理器
        RviewFoodClassify.setLayoutManager(gridLayoutManager);
        findViewById(R.id.imag_but_food_classify_black).setOnClickListener(this);


    }

    @Override
    public void initData() {
        // The shared navbar is hidden because this layout has its own back button and title.
        getRelativeNavbar().setVisibility(View.GONE);

        //拿到 Intent 传递的 Bundle
        Bundle data = getIntent().getBundleExtra("data");
        // The launching Intent must carry a Bundle under "data", or reading "type" fails. The keys
        // match those written by FoodEnergyActivity.
        type = data.getString("type");//食物类型
        String classifyName = data.getString("text");//名字
        // The image is loaded by appending this name to a fixed base URL. A null name therefore
        // turns into the text "null" in the URL.
        String bgimage = data.getString("bgimage");//背景图片
        // An empty name leaves the layout's default title.
        if (!TextUtils.isEmpty(classifyName)) {
            TvFoodClassify.setText(classifyName);//名字
        }
        //背景图片使用 glide
        Glide.with(this)
                .load("http://203.0.113.10:6060/appmain/"+bgimage).into(ContOutFood);

        // Posts the Base64-encoded type with isSpliceUrl(true), so OkGo appends the parameter to
        // the URL instead of the body. tag(this) groups the request under this activity so it can
        // be cancelled by tag.
        FoodDetailsData();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.imag_but_food_classify_black:
                finish();
                break;
            default:
                break;
        }
    }

    //按类型查询食物列表
    private void FoodDetailsData() {
        (OkGo.<FoodClassifyBean>post(IpManager.getInstance().getIp(HttpConstant.FIND_TFOOD_ENERGY_TYPE)).isSpliceUrl(true)
                .params("type", Base64.encode(type)).tag(this))
                .execute(new JsonCallback<FoodClassifyBean>(FoodClassifyBean.class, this) {
                    @Override
                    public void onSuccess(Response<FoodClassifyBean> response) {
                        foodClassifyBean = response.body().getData();
                        rowsBean = foodClassifyBean.getRows();
                        // A new adapter is built for each response rather than updating the old
                        // one.
                        adapter = new FoodClassifyAdapter(FoodClassifyActivity.this, rowsBean);
                        RviewFoodClassify.setAdapter(adapter);
                    }
                });
    }
}
