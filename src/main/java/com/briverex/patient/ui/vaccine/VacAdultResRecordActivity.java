/*
 * Shows the user's adult vaccine reservation records as a paged list and lets one record be
 * cancelled. bindEvent requests page 1, and each pull-up in the SmartRefreshLayout raises page and
 * requests the next page. Every successful page is appended to mCopyDatas, and the whole list is
 * handed to the adapter again. Tapping a row stores its id and opens a confirm dialog that
 * initView built once. The dialog's confirm button sends the cancel request, and on success the
 * screen restarts itself.
 */
package com.briverex.patient.ui.vaccine;

import android.app.Dialog;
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

/**
 * 成人疫苗预约记录页面
 */
public class VacAdultResRecordActivity extends BaseActivity implements OnLoadMoreListener{

    private TextView mHint;
    private RecyclerView mRvReserveRecord;
    private ResRecordAdapter mAdapter;
    /**
     * Number of the page last requested, starting at 1; it is raised before each load-more request
     * and lowered again when a later page fails.
     */
    private int page=1;
    /**
     * Id of the record last tapped; it is kept here because the dialog's confirm click arrives
     * later, through onClick.
     */
    private String strSubsId;
    private Dialog dialog;
    private SmartRefreshLayout mSmartRefresh;
    private ImageView mIvNothing;
    /**
     * All rows received so far across pages, in arrival order; item positions and the end-of-data
     * check both refer to this list.
     */
    private List<VacAdultRecordBean.RowsBean> mCopyDatas=new ArrayList<>();
    private TextView mTvReserveConfirm;
    private TextView mTvReserveCancle;
    private TextView mTvResMessage;

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_vac_adult_reserve_recorde;
    }

    @Override
    public void initView() {
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        // Only pull-up loading is used; pull-down refresh is switched off, so the list is never
        // reloaded in place.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setOnLoadMoreListener(this);

        mSmartRefresh.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止内容的一切手势操作（默认false）
        mSmartRefresh.setDisableContentWhenLoading(true);//是否在加载的时候禁止内容的一切手势操作（默认false）
        mRvReserveRecord = (RecyclerView) findViewById(R.id.rv_reserve_record);
        mHint = (TextView) findViewById(R.id.hint);
        mIvNothing = (ImageView) findViewById(R.id.iv_nothing);
        // One dialog serves every row; each tap only rewrites its message text before showing it.
        dialog = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.dialog_vac_adult_isreserve, null);
        dialog.setContentView(view);
        mTvResMessage = (TextView) dialog.findViewById(R.id.tv_res_message);
        mTvReserveConfirm = (TextView) dialog.findViewById(R.id.tv_reserve_confirm);
        // Both dialog buttons report to this activity's onClick, which tells them apart by view
        // id.
        mTvReserveConfirm.setOnClickListener(this);
        mTvReserveCancle= (TextView) dialog.findViewById(R.id.tv_reserve_cancle);
        mTvReserveCancle.setOnClickListener(this);
    }

    @Override
    public void bindEvent() {
        tvTitle.setText("预约记录");

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        mRvReserveRecord.setLayoutManager(manager1);
        mAdapter = new ResRecordAdapter(this);
        mRvReserveRecord.setAdapter(mAdapter);

        requestData(page);

    }

    private void requestData(int page) {

        VaccineModelIml.getInstance().getRecordList(page).subscribe(new MyObserve<VacAdultRecordBean>(this) {
            @Override
            protected void onSuccess(VacAdultRecordBean adultRecordBean) {
                //加载成功,显示
                mSmartRefresh.setVisibility(View.VISIBLE);
                mIvNothing.setVisibility(View.GONE);
                List<VacAdultRecordBean.RowsBean> rows = adultRecordBean.getRows();
                int total = adultRecordBean.getTotal();
                mCopyDatas.addAll(rows);
                // The list is complete once the accumulated count reaches the server's total; for
                // example, a total of 25 is reached after pages of 10, 10 and 5 rows.
                if (total == mCopyDatas.size()) {
                    //关闭上拉加载，并显示没数据的字样
                    mSmartRefresh.finishLoadMore(2000);//延迟两秒加载完成
                    // Stops further load-more calls and leaves the footer in its no-more-data
                    // state.
                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                    mSmartRefresh.setEnableFooterTranslationContent(true);

                    mHint.setVisibility(View.VISIBLE);

                } else {
                    //否则，还有更多数据
                    mSmartRefresh.finishLoadMore();
                    // This is a static field of ClassicsFooter, so the text applies to footers in
                    // general and is in place when the last page arrives.
                    ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
                }

                // The adapter always receives the whole accumulated list, not just the new page.
                mAdapter.setData(mCopyDatas);
                if (mRvReserveRecord.getAdapter() != mAdapter) {
                    mRvReserveRecord.setAdapter(mAdapter);
                }
                mAdapter.notifyDataSetChanged();
                // The listener is set again after each page; it reads mCopyDatas at tap time, so a
                // position indexes the accumulated list.
                mAdapter.setOnItemClickListener(new ResRecordAdapter.MyItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        strSubsId = mCopyDatas.get(position).getId();
                        StringBuffer sb = new StringBuffer();
                        VacAdultRecordBean.RowsBean rowsBean = mCopyDatas.get(position);
                        sb.append("您是否确定要取消").append(rowsBean.getTreatmenttime()).append("预约的").append(rowsBean.getRegistrationproject()).append("疫苗?");
                        mTvResMessage.setText(sb.toString());
                        dialog.show();
                    }

                });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed first load shows the empty image; a failed later page keeps the rows
                // already shown and steps the page counter back.
                if (!mCopyDatas.isEmpty()) {
                    mSmartRefresh.finishLoadMore(false);
                    VacAdultResRecordActivity.this.page--;
                    return;
                }
                mSmartRefresh.setVisibility(View.GONE);
                mIvNothing.setVisibility(View.VISIBLE);
            }

        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_reserve_cancle:
                dialog.dismiss();
                break;
            case R.id.tv_reserve_confirm:
                // Cancels the record whose id the last row tap stored.
                requestCancelData(strSubsId);
                break;
        }

    }

    private void requestCancelData(String strSubsId) {
        showLoadingDialog();
        VaccineModelIml.getInstance().cancelSubs(strSubsId).subscribe(new MyObserve<Object>(this){

            @Override
            protected void onSuccess(Object o) {
                // Starting a new instance and finishing this one reloads the records from page 1,
                // so the cancelled reservation's new state is fetched.
                startActivity(VacAdultResRecordActivity.class);
                dialog.dismiss();
                finish();
            }

        });




    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The counter is raised before the request; onError lowers it again if the page fails.
        page++;
        requestData(page);
    }
}
