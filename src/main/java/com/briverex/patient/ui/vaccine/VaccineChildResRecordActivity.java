/*
 * Shows a child's vaccination reservation records as a paged list and lets the user cancel one.
 * initView finds the views and builds the cancel dialog, and bindEvent, which uses those views,
 * reads the child id and requests page 1. Each successful page is appended to mCopyDatas, which
 * backs the adapter, and each load-more gesture advances page and fetches the next one. Tapping a
 * row stores its id in strSubsId and opens the dialog; confirming sends the cancellation and, on
 * success, returns to VaccinationInfoActivity.
 */
package com.briverex.patient.ui.vaccine;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.VacAdultRecordBean;
import com.briverex.patient.module.VaccineModelIml;
import com.briverex.patient.ui.vaccine.adapter.ResRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class VaccineChildResRecordActivity extends BaseActivity implements OnLoadMoreListener {

    private RecyclerView mRvReserveRecord;
    /**
     * 刷新
     **/
    private SmartRefreshLayout mSmartRefresh;
    private TextView mHint;
    private ImageView mIvNothing;
    private ResRecordAdapter mAdapter;
    /**
     * 取消预约dialog
     **/
    private Dialog dialog;
    private TextView mTvResMessage;
    private TextView mTvReserveConfirm;
    private TextView mTvReserveCancle;
    /**
     * Set by the row click listener and read when the confirm button is pressed, so it holds the
     * id of the most recently tapped row.
     */
    private String strSubsId; //取消预约用的预约id
    /**
     * Incremented before each load-more request and decremented again when a later page fails, so
     * a retry asks for the same page.
     */
    private int page = 1;//当前页数  默认是1
    /**
     * Holds every row loaded so far across pages; adapter positions index into it, and its size is
     * compared with the server total to decide whether more pages remain.
     */
    private List<VacAdultRecordBean.RowsBean> mCopyDatas = new ArrayList<>();//赋值data数据
    private String childId;//孩子id


    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_vac_adult_reserve_recorde;
    }

    @Override
    public void initView() {

        mSmartRefresh = findViewById(R.id.smart_refresh);
        mSmartRefresh.setEnableRefresh(false);// 是否启用下拉刷新功能
        mSmartRefresh.setOnLoadMoreListener(this);  //加载更多
        mSmartRefresh.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        mSmartRefresh.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作

        mRvReserveRecord = this.findViewById(R.id.rv_reserve_record);
        mHint = findViewById(R.id.hint);
        mIvNothing = findViewById(R.id.iv_nothing);

        dialog = new Dialog(this, R.style.MyDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_vac_adult_isreserve, null, false);
        dialog.setContentView(inflate);
        mTvResMessage = dialog.findViewById(R.id.tv_res_message);
        mTvReserveConfirm = dialog.findViewById(R.id.tv_reserve_confirm);
        // Both dialog buttons share the activity's onClick, which tells them apart by view id.
        mTvReserveConfirm.setOnClickListener(this);
        mTvReserveCancle = dialog.findViewById(R.id.tv_reserve_cancle);
        mTvReserveCancle.setOnClickListener(this);


    }

    @Override
    public void bindEvent() {
        tvTitle.setText("预约记录");
        // getExtras() returns null when the intent carries no extras, so the launching screen must
        // supply a "childId" extra or this line throws.
        childId = getIntent().getExtras().getString("childId");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvReserveRecord.setLayoutManager(manager);

        mAdapter = new ResRecordAdapter(this);
        mRvReserveRecord.setAdapter(mAdapter);

        //请求数据
        requestData(page);

    }


    /**
     * 请求数据
     */
    private void requestData(int page) {

        // The page parameter shadows the field of the same name; both callers pass the field's
        // current value.
        VaccineModelIml.getInstance().getChildrenRecordList(childId, page)
                .subscribe(new MyObserve<VacAdultRecordBean>(this) {
                    @Override
                    protected void onSuccess(VacAdultRecordBean vacAdultRecordBean) {
                        mSmartRefresh.setVisibility(View.VISIBLE);
                        mIvNothing.setVisibility(View.GONE);

                        List<VacAdultRecordBean.RowsBean> rows = vacAdultRecordBean.getRows();
                        int total = vacAdultRecordBean.getTotal();

                        // Rows are appended rather than replaced, because each response carries
                        // only one page.
                        mCopyDatas.addAll(rows);
                        //判断所有数据有没有全部加载完 如果全部加载完 则显示没有更多数据
                        if (total == mCopyDatas.size()) {
                            // Example: with a total of 25 and pages of 10, 10 and 5 rows, the size
                            // reaches 25 after the third page, so the footer switches to
                            // no-more-data and the hint appears; a first page with total 0 and no
                            // rows also lands here.
                            mSmartRefresh.finishLoadMore(2000);
                            mSmartRefresh.finishLoadMoreWithNoMoreData();

                            mSmartRefresh.setEnableFooterTranslationContent(true);
                            mHint.setVisibility(View.VISIBLE);
                        } else {
                            // Ends this load and leaves load-more enabled; the assignment below
                            // writes a static field of ClassicsFooter, so the no-more-data text is
                            // set for the class rather than for this screen's footer alone.
                            mSmartRefresh.finishLoadMore();
                            //设置没有更多
                            ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
                        }


                        // The adapter receives the whole accumulated list each time, and
                        // notifyDataSetChanged rebinds every row.
                        mAdapter.setData(mCopyDatas);
                        if (mRvReserveRecord.getAdapter() != mAdapter) {
                            mRvReserveRecord.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();

                        //设置点击取消按钮事件
                        mAdapter.setOnItemClickListener(new ResRecordAdapter.MyItemClickListener() {
                            @Override
                            public void onItemClick(int postion) {
                                // postion indexes mCopyDatas, the same list handed to the adapter,
                                // so it picks out the tapped record.
                                strSubsId = mCopyDatas.get(postion).getId();
                                StringBuffer message = new StringBuffer();
                                VacAdultRecordBean.RowsBean rowsBean = mCopyDatas.get(postion);

                                message.append("您是否确定要取消")
                                        .append(rowsBean.getTreatmenttime())
                                        .append("预约的")
                                        .append(rowsBean.getRegistrationproject())
                                        .append("疫苗?");

                                mTvResMessage.setText(message.toString());
                                dialog.show();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed first load shows the empty image; a failed later page keeps the
                        // rows already shown and steps the page counter back.
                        if (!mCopyDatas.isEmpty()) {
                            mSmartRefresh.finishLoadMore(false);
                            // The qualified this is needed because the page parameter of
                            // requestData shadows the field here.
                            VaccineChildResRecordActivity.this.page--;
                            return;
                        }
                        mSmartRefresh.setVisibility(View.GONE);
                        mIvNothing.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reserve_confirm:// 确认取消。
                // Sends whatever id the last row tap stored in strSubsId.
                requestCancelData(strSubsId);
                break;
            case R.id.tv_reserve_cancle://取消按钮进行取消
                dialog.dismiss();
                break;
        }
    }

    /**
     * 请求取消预约的数据
     */
    private void requestCancelData(String subsId) {
        showLoadingDialog();
        // Only success is handled here; if the request fails, nothing in this method dismisses the
        // confirm dialog.
        VaccineModelIml.getInstance().cancelSubs(subsId).subscribe(new MyObserve(this) {
            @Override
            protected void onSuccess(Object o) {
                //如果取消成功 跳回接种信息界面。
                dialog.dismiss();
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing VaccinationInfoActivity in the back
                // stack to the top and removes the screens above it, and finish() closes this one
                // as well.
                startActivity(VaccinationInfoActivity.class, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
            }
        });

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced before the request; onError steps it back if that page fails.
        page++;
        requestData(page);
    }
}
