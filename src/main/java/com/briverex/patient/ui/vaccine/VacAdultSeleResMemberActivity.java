/*
 * Lets the user pick one related person for an adult vaccine reservation and returns that person
 * to the calling screen. Persons are loaded page by page into mCopyDate, and each pull-up requests
 * the next page. They are shown in a single-select adapter whose first row is preselected. A row
 * tap copies that person's id, ID number and name into fields. The right-hand title button sends
 * these fields back as the result, and falls back to the adapter's current selection when no tap
 * has been seen.
 */
package com.briverex.patient.ui.vaccine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.VacAdultSeleMemberBean;
import com.briverex.patient.module.VaccineModelIml;
import com.briverex.patient.ui.vaccine.adapter.VacAdultSeleMemberAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择预约人员页面
 */
public class VacAdultSeleResMemberActivity extends BaseActivity implements OnLoadMoreListener {

    private RecyclerView mRvReserveMember;
    private VacAdultSeleMemberAdapter mAdapter;
    /**
     * Chosen person's id, filled by the selection callback or by the finish button's fallback.
     */
    private String strAdultId;
    /**
     * Page last requested, starting at 1; onLoadMore raises it before the request and onError
     * lowers it again.
     */
    private int page = 1;
    private TextView mHint;
    private SmartRefreshLayout mSmartRefresh;
    /**
     * Every person received so far, across all pages; selected positions index into this list.
     */
    private List<VacAdultSeleMemberBean.ListBean> mCopyDate = new ArrayList<>();
    private String strAdultName;
    private String strAdultIdCardNum;

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_vac_adult_sele_res_member;
    }

    @Override
    public void initView() {
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresg);
        // Only pull-up loading is used; pull-down refresh is disabled.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setOnLoadMoreListener(this);

        mSmartRefresh.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止内容的一切手势操作（默认false）
        mSmartRefresh.setDisableContentWhenLoading(true);//是否在加载的时候禁止内容的一切手势操作（默认false）
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresg);
        mRvReserveMember = (RecyclerView) findViewById(R.id.rv_reserve_member);
        mHint = (TextView) findViewById(R.id.hint);
    }

    @Override
    public void bindEvent() {
        tvTitle.setText("选择预约人员");
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);
        // The finish button reports to this activity's onClick under the tv_right id.
        tvRight.setOnClickListener(this);


        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        mRvReserveMember.setLayoutManager(manager1);
        mAdapter = new VacAdultSeleMemberAdapter(this,"1");
        mRvReserveMember.setAdapter(mAdapter);

        mAdapter.setSelectMode(GoodBaseAdapter.SelectMode.SINGLE_SELECT);
        // Preselects the first row, so finishing without any tap returns the first person once
        // data has loaded.
        mAdapter.setSelected(0);

        requestData(page);

    }

    private void requestData(int page) {
        VaccineModelIml.getInstance().GetRelationPersonList(page).subscribe(new MyObserve<VacAdultSeleMemberBean>(this) {
            @Override
            protected void onSuccess(VacAdultSeleMemberBean adultSeleMemberBean) {
                int total = adultSeleMemberBean.getTotal();
                List<VacAdultSeleMemberBean.ListBean> list = adultSeleMemberBean.getList();

                mCopyDate.addAll(list);

                // Loading ends once the accumulated count equals the server's total; for example,
                // a total of 12 is reached after pages of 10 and 2 rows, and further pulls are
                // then disabled.
                if (total == mCopyDate.size()) {
                    //关闭上拉加载，并显示没数据的字样
                    mSmartRefresh.finishLoadMore(2000);//延迟两秒加载完成
                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                    mSmartRefresh.setEnableFooterTranslationContent(true);
                    mHint.setVisibility(View.VISIBLE);

                } else {
                    //否则，还有更多数据
                    mSmartRefresh.finishLoadMore();
                    // This is a static ClassicsFooter field, so this text applies to footers in
                    // general.
                    ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了!";
                }

                // The adapter is handed the whole accumulated list each time.
                mAdapter.setDatas(mCopyDate);
                // Each selection overwrites the three fields, so only the latest choice is
                // returned.
                mAdapter.setOnItemSelectListener(new GoodBaseAdapter.OnItemSelectListener() {
                    @Override
                    public void onSelected(int selectPosition) {
                        VacAdultSeleMemberBean.ListBean listBean = mCopyDate.get(selectPosition);
                        strAdultId = listBean.getId();
                        strAdultIdCardNum = listBean.getIdNumber();
                        strAdultName = listBean.getName();

                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed page stops the footer and steps the page counter back, so the next
                // pull asks for that page again.
                mSmartRefresh.finishLoadMore(false);
                VacAdultSeleResMemberActivity.this.page--;
            }

        });


    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Pre-increment: the field is raised first, and the new value is requested.
        requestData(++page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right:
                // An empty name means no selection callback has filled the fields, so they are
                // read from the adapter's current single selection instead.
                if(TextUtils.isEmpty(strAdultName)){
                    // With no persons loaded there is nothing to return, so the screen stays open.
                    if (mCopyDate.isEmpty()) {
                        break;
                    }
                    int selectedPosition = mAdapter.getSingleSelectedPosition();
                    VacAdultSeleMemberBean.ListBean listBean = mCopyDate.get(selectedPosition);
                    strAdultId = listBean.getId();
                    strAdultIdCardNum = listBean.getIdNumber();
                    strAdultName = listBean.getName();
                }
                //返回选中的预约字段
                Intent intent = new Intent();
                // The caller reads the choice under the keys adultName, adultId and idnum.
                intent.putExtra("adultName",strAdultName);
                intent.putExtra("adultId",strAdultId);
                intent.putExtra("idnum",strAdultIdCardNum);
                setResult(RESULT_OK,intent);
                finish();

                break;
        }
    }
}
