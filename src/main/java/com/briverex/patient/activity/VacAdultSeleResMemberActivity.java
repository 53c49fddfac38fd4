/*
 * Shows the user's related persons in a single-select list, ten per page, and returns the chosen
 * person's name, id and id number to the caller. initData switches the adapter to single-select,
 * marks position 0 and asks for page 1; each reply is appended to mCopyDate and handed whole to
 * the adapter. Tapping a row copies its fields into three member fields, and pressing the right
 * navbar text sends them back with RESULT_OK, using the adapter's selected position when no row
 * was tapped.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.briverex.patient.adapter.VacAdultSeleMemberAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.VacAdultSeleMemberBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择预约人员
 */

public class VacAdultSeleResMemberActivity extends BaseActivity implements OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRvReserveMember;
    /**
     * Last page requested; onLoadMore raises it and onError lowers it back.
     */
    private int page = 1;
    private VacAdultSeleMemberAdapter mAdapter;
    /**
     * All rows received so far; selected positions from the adapter index into it.
     */
    private List<VacAdultSeleMemberBean.DataBean.RowsBean> mCopyDate = new ArrayList<>();
    /**
     * strAdultName, strAdultId and strAdultIdCardNum stay null until a row is tapped or the done
     * button fills them from the selected position.
     */
    private String strAdultName;
    private String strAdultId;
    private String strAdultIdCardNum;
    private TextView mHint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vac_adult_sele_res_member);
    }

    @Override
    public void initView() {
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresg);
        // Pull-down refresh is off, so the list only grows by pull-up loading.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setOnLoadMoreListener(this);
        mSmartRefresh.setDisableContentWhenRefresh(true);
        mSmartRefresh.setDisableContentWhenLoading(true);
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresg);
        mRvReserveMember = (RecyclerView) findViewById(R.id.rv_reserve_member);
        mHint = (TextView) findViewById(R.id.hint);
    }

    @Override
    public void initData() {
        getTitleBarText().setText("选择预约人员");
        getTvNavbarRightText().setText("完成");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvReserveMember.setLayoutManager(manager);
        mAdapter = new VacAdultSeleMemberAdapter(VacAdultSeleResMemberActivity.this, "1");
        mRvReserveMember.setAdapter(mAdapter);
        //设置单项选
        mAdapter.setSelectMode(GoodBaseAdapter.SelectMode.SINGLE_SELECT);
        // Position 0 is marked selected before any data has arrived.
        mAdapter.setSelected(0);
        requestData(page);
    }

    /**
     * 请求数据
     *
     * @param page
     */
    private void requestData(int page) {
        // Page number, page size 10 and token each pass through the project's Base64 encode.
        OkGo.<VacAdultSeleMemberBean>post(IpManager.getInstance().getIp(HttpConstant.GET_RELATION_PERSON_LIST))
                .isSpliceUrl(true)
                .tag(this)
                .params("page", Base64.encode(page + ""))
                .params("size", Base64.encode("10"))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<VacAdultSeleMemberBean>(VacAdultSeleMemberBean.class, this) {
                    @Override
                    public void onSuccess(Response<VacAdultSeleMemberBean> response) {
                        int Count = response.body().getData().getTotal();
                        List<VacAdultSeleMemberBean.DataBean.RowsBean> mDatas = response.body().getData().getRows();
                        // Appends rather than replaces, so the list keeps every page loaded so
                        // far.
                        mCopyDate.addAll(mDatas);
                        // Example: with 25 persons, sizes go 10, 20, 25; only the third reply
                        // matches, ends loading with no more data and shows the hint.
                        if (Count == mCopyDate.size()) {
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
                        // The adapter receives the whole accumulated list on every page.
                        mAdapter.setDatas(mCopyDate);
                        //设置选中项的监听器
                        mAdapter.setOnItemSelectListener(new GoodBaseAdapter.OnItemSelectListener() {
                            @Override
                            public void onSelected(int itemPosition) {
                                // The listener reads rows from mCopyDate by position, so a pick on
                                // any loaded page maps to its row.
                                VacAdultSeleMemberBean.DataBean.RowsBean rowsBean = mCopyDate.get(itemPosition);
                                strAdultId = rowsBean.getId();
                                strAdultIdCardNum = rowsBean.getIdnumber();
                                strAdultName = rowsBean.getName();
                            }
                        });
                    }

                    @Override
                    public void onError(Response<VacAdultSeleMemberBean> response) {
                        super.onError(response);
                        // A failed page stops the footer and steps the page counter back, so the
                        // next pull asks for that page again.
                        mSmartRefresh.finishLoadMore(false);
                        VacAdultSeleResMemberActivity.this.page--;
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        requestData(page);
    }

    @Override
    public void onClick(View view) {
        // Only the left navbar button and the right navbar text are handled; other clicks do
        // nothing here.
        switch (view.getId()) {
            case R.id.relative_navbar_leftBtn:
                finish();
                break;
            case R.id.tv_navbar_rightText:
                // TextUtils.isEmpty treats both null and an empty string as no choice, so a tapped
                // row whose name is empty also goes through the fallback.
                if (TextUtils.isEmpty(strAdultName)) {
                    // No row was tapped, so fall back to the adapter's selected position, which is
                    // 0 from initData. This needs at least one loaded row; with an empty list,
                    // nothing is returned and the screen stays open.
                    if (mCopyDate.isEmpty()) {
                        break;
                    }
                    int singleSelectedPosition = mAdapter.getSingleSelectedPosition();
                    VacAdultSeleMemberBean.DataBean.RowsBean rowsBean = mCopyDate.get(singleSelectedPosition);
                    strAdultId = rowsBean.getId();
                    strAdultIdCardNum = rowsBean.getIdnumber();
                    strAdultName = rowsBean.getName();
                }
                // The caller reads the result under the keys adultName, adultId and idnum.
                Intent intent = new Intent();
                intent.putExtra("adultName", strAdultName);
                intent.putExtra("adultId", strAdultId);
                intent.putExtra("idnum", strAdultIdCardNum);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
