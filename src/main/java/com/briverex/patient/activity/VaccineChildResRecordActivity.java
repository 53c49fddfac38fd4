/*
 * Lists the vaccination bookings of one child, four rows per page, and lets the user cancel one;
 * the child's id arrives as the "childId" extra. It follows the same path as
 * VaccineAllResRecordActivity. initData loads page 1, and onLoadMore raises page and calls
 * requestData. Its success callback appends rows to mCopyDatas and feeds the adapter, and a tapped
 * row opens the confirm dialog, whose confirm button posts the cancel. After a cancel succeeds,
 * the activity restarts itself with the same childId, so the new instance loads the child's list
 * again from page 1.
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
import com.lzy.okgo.request.PostRequest;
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
 * 疫苗接种儿童预约记录界面
 */
public class VaccineChildResRecordActivity extends BaseActivity implements OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRvReserveRecord;
    private TextView mHint;
    private ResRecordAdapter mAdapter;
    private ImageView mIvNothing;
    private Dialog dialog;
    private TextView mTvResMessage;
    private TextView mTvReserveConfirm;
    private TextView mTvReserveCancle;
    /**
     * Page number of the next request; load-more raises it, and a failed later page lowers it
     * again.
     */
    private int page = 1;
    /**
     * All rows fetched so far, in page order; adapter positions index into this list.
     */
    private List<VacAdultRecordBean.DataBean.RowsBean> mCopyDatas = new ArrayList<>();
    private String strVaccineId;
    /**
     * Sent as the id parameter on every page request, and passed on when the activity restarts
     * after a cancel.
     */
    private String childId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vac_adult_reserve_recorde);
    }

    @Override
    public void initView() {
        // 初始化下啦刷新
        mSmartRefresh = findViewById(R.id.smart_refresh);
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setOnLoadMoreListener(this);
        mSmartRefresh.setDisableContentWhenRefresh(true);
        mSmartRefresh.setDisableContentWhenLoading(true);

        mRvReserveRecord = findViewById(R.id.rv_reserve_record);
        mHint = findViewById(R.id.hint);
        mIvNothing = findViewById(R.id.iv_nothing);

        dialog = new Dialog(this, R.style.MyDialog);
        View noticeView = LayoutInflater.from(this).inflate(R.layout.dialog_vac_adult_isreserve, null);
        dialog.setContentView(noticeView);
        mTvResMessage = dialog.findViewById(R.id.tv_res_message);
        mTvReserveConfirm = dialog.findViewById(R.id.tv_reserve_confirm);
        mTvReserveConfirm.setOnClickListener(this);
        mTvReserveCancle = dialog.findViewById(R.id.tv_reserve_cancle);
        mTvReserveCancle.setOnClickListener(this);

    }

    @Override
    public void initData() {
        getTitleBarText().setText("预约记录");
        // The starting Intent must carry extras, otherwise getExtras() returns null and this line
        // throws; a missing key only leaves childId null.
        childId = getIntent().getExtras().getString("childId");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvReserveRecord.setLayoutManager(manager);

        mAdapter = new ResRecordAdapter(this);
        mRvReserveRecord.setAdapter(mAdapter);

        // 请求数据
        requestData(page);

    }

    private void requestData(int page) {
        // The same request as the all-bookings list with the child's id added; each value is
        // Base64-encoded, and the page size is fixed at 4.
        PostRequest<VacAdultRecordBean> request =
                OkGo.<VacAdultRecordBean>post(IpManager.getInstance().getIp(HttpConstant.GET_CHILDREN_RESERVATION_RECORD_LIST))
                        .isSpliceUrl(true)
                        .tag(this)
                        .params("page", Base64.encode(page + ""))
                        .params("size", Base64.encode("4"))
                        .params("id", Base64.encode(childId))
                        .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()));
        request.execute(new JsonCallback<VacAdultRecordBean>(VacAdultRecordBean.class, this) {
            @Override
            public void onSuccess(Response<VacAdultRecordBean> response) {
                mSmartRefresh.setVisibility(View.VISIBLE);
                mIvNothing.setVisibility(View.GONE);
                List<VacAdultRecordBean.DataBean.RowsBean> mDatas = response.body().getData().getRows();
                int count = response.body().getData().getTotal();
                // Rows are appended, so earlier pages stay on screen.
                mCopyDatas.addAll(mDatas);
                // Loading ends only when the total equals the list size exactly. Example: a total
                // of 6 gives 4 rows after page 1 and 6 after page 2, which stops load-more and
                // shows the end hint.
                if (count == mCopyDatas.size()) {
                    mSmartRefresh.finishLoadMore(2000);
                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                    mSmartRefresh.setEnableFooterTranslationContent(true);
                    mHint.setVisibility(View.VISIBLE);
                } else {
                    mSmartRefresh.finishLoadMore();
                    // This sets a static field, so the text applies to every ClassicsFooter.
                    ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.footer_nothing);
                }

                mAdapter.setData(mCopyDatas);
                if (mRvReserveRecord.getAdapter() != mAdapter) {
                    mRvReserveRecord.setAdapter(mAdapter);
                }
                mAdapter.notifyDataSetChanged();
                // 取消预约
                mAdapter.setOnItemClickListener(new ResRecordAdapter.MyItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        strVaccineId = mCopyDatas.get(position).getId();
                        StringBuffer strb = new StringBuffer();
                        VacAdultRecordBean.DataBean.RowsBean data = mCopyDatas.get(position);
                        // The prompt names the treatment time and project of the tapped row.
                        strb.append("您是否确定要取消").append(data.getTreatmenttime()).append("预约的").append(data.getRegistrationproject()).append("疫苗?");
                        mTvResMessage.setText(strb.toString());
                        dialog.show();
                    }
                });

            }

            @Override
            public void onError(Response<VacAdultRecordBean> response) {
                super.onError(response);
                // A failed first load shows the empty image; a failed later page keeps the rows
                // already shown and steps the page counter back.
                if (!mCopyDatas.isEmpty()) {
                    mSmartRefresh.finishLoadMore(false);
                    VaccineChildResRecordActivity.this.page--;
                    return;
                }
                mSmartRefresh.setVisibility(View.GONE);
                mIvNothing.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Cancel closes the dialog. Confirm posts the cancel for the row tapped last and keeps the
        // dialog open until the request succeeds.
        switch (v.getId()) {
            case R.id.tv_reserve_cancle:
                dialog.dismiss();
                break;
            case R.id.tv_reserve_confirm:
                requestCancelData(strVaccineId);
                break;
            default:
                break;
        }
    }

    private void requestCancelData(String strVaccineId) {

        // Posts the token and the booking id as subsId; onError is not overridden, so on failure
        // the dialog stays open.
        PostRequest<String> request = OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.CANCEL_SUBSBYID))
                .isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("subsId", Base64.encode(strVaccineId));

        request.execute(new JsonCallback<String>(String.class, this) {
            @Override
            public void onSuccess(Response<String> response) {
                // 跳转到预约记录界面
                Bundle bundler = new Bundle();
                bundler.putString("childId", childId);
                startActivity(VaccineChildResRecordActivity.class, bundler);
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request is sent; onError lowers it if this page fails after rows
        // already exist.
        page++;
        // 请求数据
        requestData(page);
    }

}
