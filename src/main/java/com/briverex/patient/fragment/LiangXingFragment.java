/*
 * Shows a paged list of news items of one type, fetched by POST and appended as the user pulls up
 * to load more. The type comes from the "tag" argument that newInstance stores and initView reads
 * back, and initData requests page 1 only when StringTools.hasNull does not flag that tag. Each
 * successful response is appended to row, which is both what the adapter shows and what item
 * clicks index into. A page shorter than 10 items ends further loading, while an error stops the
 * footer and shows the hint text.
 */
package com.briverex.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.briverex.patient.activity.WebViewActivity;
import com.briverex.patient.adapter.HomeTuijianAdapter;
import com.briverex.patient.adapter.MoreHealthKnow;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.HomeTuijianBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringTools;

import java.util.ArrayList;
import java.util.List;

public class LiangXingFragment extends BaseLazyFragment implements OnLoadMoreListener,HomeTuijianAdapter.OnItemClickListener, View.OnClickListener {
    private SmartRefreshLayout mRefresgSmart;
    private HomeTuijianAdapter homeTuijianAdapter;
    /**
     * Accumulates every page received so far and is the list handed to the adapter, whereas body
     * holds only the latest page.
     */
    private List<HomeTuijianBean.DataBean.BodyBean> row;
    private List<HomeTuijianBean.DataBean.BodyBean> body;
    /**
     * Page last requested, starting at 1; onLoadMore raises it before each request and nothing
     * lowers it again.
     */
    private int page = 1;
    private RecyclerView mHosplistRv;
    private TextView mNameHosp;
    private TextView mDate;
    private TextView mZhuanjia;
    private TextView mHint;

    private String tag;
    private RelativeLayout mEmptyRl;
    private Button mEmptyBtn;
    private MoreHealthKnow moreHealthKnow;


    /**
     * Stores the tag under the "tag" key so initView can read it back after the fragment is
     * attached.
     */
    public static Fragment newInstance(String tag) {
        LiangXingFragment fragment = new LiangXingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag",tag);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initPrepare() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void initData() {
        // Without a tag there is nothing to filter by, so no request is made and the list stays
        // empty.
        if (!StringTools.hasNull(tag)) {
            request(page);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_health, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag = bundle.getString("tag");
        }
        initView(view);
        return view;
    }


    /**
     * The adapter is created here but not attached; the first successful response attaches it.
     */
    private void initView(@NonNull View itemView) {
        mHosplistRv = itemView.findViewById(R.id.rv_hosplist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHosplistRv.setLayoutManager(linearLayoutManager);
        mHosplistRv.setNestedScrollingEnabled(false);
        mHint = itemView.findViewById(R.id.hint);
        mRefresgSmart = itemView.findViewById(R.id.smart_refresg_home);
        mRefresgSmart.setOnLoadMoreListener(this);
        // Pull-down refresh is off, so data only ever arrives through the initial request and
        // load-more.
        mRefresgSmart.setEnableRefresh(false);
        // Blocks touches on the list while a request is running, so taps cannot reach rows that
        // are about to change.
        mRefresgSmart.setDisableContentWhenRefresh(true);
        mRefresgSmart.setDisableContentWhenLoading(true);

        row = new ArrayList<>();

        homeTuijianAdapter = new HomeTuijianAdapter(getContext());
        homeTuijianAdapter.setOnItemClickListener(this);

    }


    /**
     * Moves to the next page before requesting, e.g. after the first page has loaded this asks for
     * page 2.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        request(page);
    }

    private void request(int page) {
        // The request sends page, type, the Base64-encoded user token and a length of "10"; that
        // length is the size checked against below. tag(this) lets OkGo cancel calls by this
        // fragment, and isSpliceUrl(true) tells OkGo to add the params to the URL as well.
        PostRequest<HomeTuijianBean> request = OkGo.<HomeTuijianBean>post(IpManager.getInstance().getIp(HttpConstant.APP_NEWS))
                .tag(this)
                .isSpliceUrl(true)
                .params("page", page)
                .params("type", tag)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("length", "10");
        request.execute(new JsonCallback<HomeTuijianBean>(HomeTuijianBean.class,getActivity()) {
            @Override
            public void onSuccess(Response<HomeTuijianBean> response) {
                        body = response.body().getData().getBody();
                        // Appends rather than replaces, so earlier pages stay in view after
                        // load-more.
                        row.addAll(body);
                        // This is a static field of ClassicsFooter, so the text applies to every
                        // classic footer in the app.
                        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.footer_nothing);
                        homeTuijianAdapter.setList(row);
                        // The first success attaches the adapter, and later ones only tell it the
                        // list has changed.
                        if (mHosplistRv.getAdapter() == null) {
                            mHosplistRv.setAdapter(homeTuijianAdapter);
                        } else {
                            homeTuijianAdapter.notifyDataSetChanged();
                        }
                        mRefresgSmart.finishRefresh();
                        mRefresgSmart.finishLoadMore();
                        // A full page of 10 items leaves load-more enabled, while a page of, say,
                        // 7 marks the end so the footer stops asking for more.
                        if (body.size() < 10) {
                            mRefresgSmart.finishLoadMoreWithNoMoreData();
                        }
            }

            @Override
            public void onError(Response<HomeTuijianBean> response) {
                super.onError(response);
                // On error, loading is marked as having no more data, so later pull-ups send no
                // more requests, and the hint becomes visible.
                mRefresgSmart.finishRefresh(false);
                mRefresgSmart.finishLoadMore(false);
                mRefresgSmart.finishLoadMoreWithNoMoreData();
                mRefresgSmart.setNoMoreData(true);
                mHint.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void OnItemClick(int postion) {
        // The position indexes row, the same list the adapter shows, so it maps to the tapped
        // item.
        HomeTuijianBean.DataBean.BodyBean bodyBean = row.get(postion);
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("mUrl", bodyBean.getNurl());
        intent.putExtra("mTitle", "详情展示");
        intent.putExtra("tag", bodyBean.getConfirm());
        intent.putExtra("nid",bodyBean.getNid());
        intent.putExtra("mTvTitle",bodyBean.getNames());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_empty:
                request(page);
                break;
            default:
                break;
        }
    }
}
