/*
 * Shows the progress of a refund request for a signed order. The order bean passed in the intent
 * sets the status row and fills the list of order items. Optional reason and date extras replace
 * the bean's own refund fields. initView must run before initData, because initData reads the bean
 * and the views that initView stores. The title-bar back button and the hardware back key both
 * leave the same way: to the order centre when a reason extra is present, otherwise by finishing.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.adapter.SignOrderContentChilderAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.SignStateDetailsBean;
import com.briverex.patient.utils.StringTools;

import java.util.List;

//申请退款
public class RefundRequestActivity extends BaseActivity {
    private ImageView mImageRadio1;
    private TextView mTvContext1;
    private ImageView mImageRadio2;
    private TextView mTvContext2;
    private TextView tv_line1;
    private TextView mTvCause;
    private TextView mTvTime;
    /**
     * Holds the application date from the "data" extra. When it is empty, initData falls back to
     * the bean's refund apply date.
     */
    private String data;
    private TextView mTvMoney;
    private RecyclerView recycler_view;
    /**
     * Hold the reason and instruction extras. The reason also decides where back navigation goes,
     * while instruction is stored but not read in this class.
     */
    String reason;
    String instruction;
    int TYPE=1;
    SignStateDetailsBean.DataBean dateBean;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_request);
        initView();
    }

    @Override
    public void initView() {
        getTitleBarText().setText("申请退款");
        // This listener is replaced by the anonymous one set at the end of initView, because a
        // view keeps only its latest click listener.
        getNavbarLeftBtn().setOnClickListener(this);
       // The order bean comes from the "order_id" extra, and every later step in this class reads
       // it, so the caller must always supply it.
       dateBean= (SignStateDetailsBean.DataBean) getIntent().getSerializableExtra("order_id");
        reason=getIntent().getStringExtra("reason");
        instruction=getIntent().getStringExtra("instruction");
        data=getIntent().getStringExtra("data");

        mTvCause=findViewById(R.id.tv_cause);
        mTvMoney=findViewById(R.id.tv_money);
        mTvTime=findViewById(R.id.tv_time);

        recycler_view=findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        mImageRadio1=findViewById(R.id.image_radio1);
        mTvContext1=findViewById(R.id.tv_context1);
        mImageRadio2=findViewById(R.id.image_radio2);
        mTvContext2=findViewById(R.id.tv_context2);
        tv_line1 = findViewById(R.id.tv_line1);

        // Only states "6" and "5" change the first status row. "6" marks it red with a refusal
        // text, and "5" marks it approved and colours the connecting line green. "4" and any other
        // state leave the layout defaults.
        switch (dateBean.getState()){
            case "6":  //拒绝了
                mImageRadio1.setBackground(getResources().getDrawable(R.drawable.image_radio_red));
                mTvContext1.setText("服务方拒绝了您的请求");
                break;
            case "4":  //审核中
                break;
            case "5": //同意通过信息
                mImageRadio1.setBackground(getResources().getDrawable(R.drawable.iamge_refund));
                tv_line1.setBackgroundColor(getResources().getColor(R.color.color_00bd4c));
                mTvContext1.setText("审核通过同意退款");
                break;
        }
        //标题的点击事件
        getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringTools.hasNull(reason)){
                    startActivity(OrderCenterActivity.class);
                }else {
                    finish();
                }

            }
        });
    }

    @Override
    public void initData() {
        List<SignStateDetailsBean.DataBean.DetailBean> detail=dateBean.getDetail();
        SignOrderContentChilderAdapter orderContentChilderAdapter=new SignOrderContentChilderAdapter(this);
        recycler_view.setAdapter(orderContentChilderAdapter);
        orderContentChilderAdapter.setList(detail);
        // Extras take priority over bean fields. With the reason extra "过期" the label reads
        // "退款原因:过期", and with an empty or null extra the bean's refund reason is shown instead.
        // The date label below follows the same rule.
        if (!TextUtils.isEmpty(reason)){
            mTvCause.setText("退款原因:"+reason);
        }else {
            mTvCause.setText("退款原因:"+dateBean.getRefund_reason());
        }

        if (!TextUtils.isEmpty(data)){
            mTvTime.setText("申请时间:"+data);
        }else {
            mTvTime.setText("申请时间:"+dateBean.getRefund_applay_date());
        }

        mTvMoney.setText("退款金额:¥"+dateBean.getMoney());
    }

    /**
     * 监听返回键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!StringTools.hasNull(reason)){
                startActivity(OrderCenterActivity.class);
            }else {
                finish();
            }
        }
        // The back key is reported as handled, so the system's default back behaviour never runs.
        // Leaving relies only on the branches above; other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
