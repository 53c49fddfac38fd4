/*
 * Lists the signed-in user's adult vaccination reservations page by page and lets the user cancel
 * one through a confirm dialog. initView finds the views and builds the dialog, and initData uses
 * those views to set up the adapter and ask for page 1. Each successful reply is appended to
 * mCopyDatas, the adapter gets the whole list, and the footer is closed for good once the list
 * size reaches the server total. Tapping a row stores its id and opens the dialog; confirming
 * posts the cancel and, on success, reopens this screen and closes the current one.
 */
package com.briverex.patient.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.briverex.patient.R;
import com.briverex.patient.adapter.ResRecordAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.VacAdultRecordBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约记录界面
 */

public class VacAdultResRecordActivity extends BaseActivity implements OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRvReserveRecord;
    /**
     * Last page requested; it starts at 1 and onLoadMore raises it before each request.
     */
    private int page = 1;
    /**
     * Every row received so far, in arrival order; adapter positions index into this list, and its
     * size is compared with the server total.
     */
    private List<VacAdultRecordBean.DataBean.RowsBean> mCopyDatas = new ArrayList<>();
    private ResRecordAdapter mAdapter;
    private Dialog dialog;
    /**
     * Id of the row whose dialog was opened last, sent as subsId when the user confirms.
     */
    private String strVaccineId;
    private TextView mHint, mTvResMessage;
    private ImageView mIvNothing;
    private TextView mTvReserveConfirm;
    private TextView mTvReserveCancle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vac_adult_reserve_recorde);
    }

    @Override
    public void initView() {
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        // Only pull-up loading is used, so the list grows only by appending pages.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setOnLoadMoreListener(this);
        // Content touches are blocked while a load runs, so rows can't be tapped mid-request.
        mSmartRefresh.setDisableContentWhenRefresh(true);
        mSmartRefresh.setDisableContentWhenLoading(true);
        mRvReserveRecord = (RecyclerView) findViewById(R.id.rv_reserve_record);
        mHint = (TextView) findViewById(R.id.hint);
        mIvNothing = (ImageView) findViewById(R.id.iv_nothing);
        // One dialog is built up front and reused for every row; only its message text changes per
        // tap.
        dialog = new Dialog(VacAdultResRecordActivity.this, R.style.MyDialog);
        View viewDialog = LayoutInflater.from(VacAdultResRecordActivity.this).inflate(R.layout.dialog_vac_adult_isreserve, null);
        dialog.setContentView(viewDialog);
        mTvResMessage = dialog.findViewById(R.id.tv_res_message);
        mTvReserveConfirm = (TextView) dialog.findViewById(R.id.tv_reserve_confirm);
        mTvReserveConfirm.setOnClickListener(this);
        mTvReserveCancle = (TextView) dialog.findViewById(R.id.tv_reserve_cancle);
        mTvReserveCancle.setOnClickListener(this);
    }


    @Override
    public void initData() {
        getTitleBarText().setText("预约记录");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvReserveRecord.setLayoutManager(manager);
        mAdapter = new ResRecordAdapter(this);
        mRvReserveRecord.setAdapter(mAdapter);
        requestData(page);
    }

    /**
     * 请求数据
     *
     * @param page
     */
    private void requestData(int page) {
        // Page number, the fixed page size of 4 and the token each pass through the project's
        // Base64 encode before sending.
        OkGo.<VacAdultRecordBean>post(IpManager.getInstance().getIp(HttpConstant.GET_ADULT_RESERVATION_RECORD_LIST))
                .isSpliceUrl(true)
                .tag(this)
                .params("page", Base64.encode(page + ""))
                .params("size", Base64.encode("4"))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<VacAdultRecordBean>(VacAdultRecordBean.class, this) {
                    @Override
                    public void onSuccess(Response<VacAdultRecordBean> response) {
                        mSmartRefresh.setVisibility(View.VISIBLE);
                        mIvNothing.setVisibility(View.GONE);
                        List<VacAdultRecordBean.DataBean.RowsBean> mDatas = response.body().getData().getRows();
                        int count = response.body().getData().getTotal();
                        // Rows are appended rather than replacing the list, so after page n it
                        // holds pages 1 to n.
                        mCopyDatas.addAll(mDatas);
                        // Example: with a total of 10 and pages of 4, sizes run 4, 8, 10, so only
                        // the third reply takes this branch and ends loading with no more data.
                        if (count == mCopyDatas.size()) {
                            mSmartRefresh.finishLoadMore(2000);
                            mSmartRefresh.finishLoadMoreWithNoMoreData();
                            mSmartRefresh.setEnableFooterTranslationContent(true);
                            mHint.setVisibility(View.VISIBLE);
                        } else {
                            mSmartRefresh.finishLoadMore();
                            // Assigns the static no-more-data text of ClassicsFooter, which every
                            // ClassicsFooter shares.
                            ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.footer_nothing);
                        }
                        // The adapter gets the full accumulated list each time, not just the new
                        // page.
                        mAdapter.setData(mCopyDatas);
                        if (mRvReserveRecord.getAdapter() != mAdapter) {
                            mRvReserveRecord.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                        mAdapter.setOnItemClickListener(new ResRecordAdapter.MyItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The adapter position is used directly as an index into
                                // mCopyDatas.
                                strVaccineId = mCopyDatas.get(position).getId();
                                StringBuffer strb = new StringBuffer();
                                VacAdultRecordBean.DataBean.RowsBean data = mCopyDatas.get(position);
                                // The question is built from the row's treatment time and project
                                // name.
                                strb.append("您是否确定要取消").append(data.getTreatmenttime()).append("预约的").append(data.getRegistrationproject()).append("疫苗?");
                                mTvResMessage.setText(strb.toString());
                                dialog.show();
                            }
                        });

                    }


                    @Override
                    public void onError(Response<VacAdultRecordBean> response) {
                        super.onError(response);
                        // On failure the list area is hidden and the empty-state image shown in
                        // its place.
                        mSmartRefresh.setVisibility(View.GONE);
                        mIvNothing.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The base class sees the click first; the switch then handles only the two dialog
        // buttons.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_reserve_cancle:
                dialog.dismiss();
                break;
            case R.id.tv_reserve_confirm:
                // The dialog stays open here and is closed only when the cancel request succeeds.
                requestCancelData(strVaccineId);
                break;
        }
    }

    /**
     * 取消预约
     *
     * @param strVaccineId
     */
    private void requestCancelData(String strVaccineId) {
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.CANCEL_SUBSBYID))
                .isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("subsId", Base64.encode(strVaccineId))
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Starting a new copy of this screen and finishing this one refetches the
                        // list from page 1 with empty state.
                        startActivity(VacAdultResRecordActivity.class);
                        dialog.dismiss();
                        finish();
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raising page first makes each pull ask for the page after the last one requested.
        page++;
        requestData(page);
    }
}
