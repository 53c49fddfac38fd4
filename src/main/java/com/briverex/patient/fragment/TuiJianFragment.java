/*
 * Shows the first page of recommended items of one type, loaded from the news endpoint, and opens
 * a web page for a tapped item. initView inflates and binds the views, creates the adapter and
 * reads the "tag" argument that is sent as the type. initData starts the request; a success
 * attaches the adapter with the returned list and shows the "more" hint, while a failure shows the
 * empty layout, whose button retries. Item taps read from the list kept from the last successful
 * response.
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
import com.briverex.patient.R;
import com.briverex.patient.activity.MoreActivity;
import com.briverex.patient.activity.WebViewActivity;
import com.briverex.patient.adapter.HomeTuijianAdapter;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.HomeTuijianBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringTools;

import java.util.List;

public class TuiJianFragment extends BaseLazyFragment  implements HomeTuijianAdapter.OnItemClickListener, View.OnClickListener {

    private TextView mHint;
    private Button mEmptyBtn;

    private String tag;

    private RelativeLayout mEmptyRl;
    private RecyclerView mHosplistRv;

    private HomeTuijianAdapter homeTuijianAdapter;

    /**
     * Kept from the last successful response; OnItemClick indexes into it, and the adapter is
     * given this same list, so the positions line up.
     */
    private List<HomeTuijianBean.DataBean.BodyBean> body;

    /**
     * Stores the type under "tag" in the arguments so it survives fragment recreation.
     */
    public static Fragment newInstance(String tag){
        TuiJianFragment tuiJianFragment = new TuiJianFragment();
        Bundle bundle=new Bundle();
        bundle.putString("tag", tag);
        tuiJianFragment.setArguments(bundle);
        return tuiJianFragment;
    }

    @Override
    protected void initPrepare() {

    }

    @Override
    protected void onInvisible() {

    }

    /**
     * Uses the tag read in initView; without a tag no request is made and the list stays empty.
     */
    @Override
    protected void initData() {
        if (!StringTools.hasNull(tag)){
            //拿去数据
            request();
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's own layout_* attributes are not
        // applied.
        View view = inflater.inflate(R.layout.activity_hosplist2, null);
        initView(view);
        //获取传递过来的数据
        Bundle arguments = getArguments();
        if (arguments != null){
            tag = arguments.getString("tag");
        }
        return view;
    }

    /**
     * The adapter is created here but only attached to the RecyclerView after a successful
     * response.
     */
    private void initView(@NonNull View itemView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mHosplistRv = itemView.findViewById(R.id.rv_hosplist);
        mHosplistRv.setLayoutManager(linearLayoutManager);

        mHint = itemView.findViewById(R.id.tv_request_more);
        mHint.setOnClickListener(this);

        mEmptyBtn = itemView.findViewById(R.id.btn_empty);
        mEmptyBtn.setOnClickListener(this);

        mEmptyRl = itemView.findViewById(R.id.rl_empty);

        homeTuijianAdapter = new HomeTuijianAdapter(getContext());
        homeTuijianAdapter.setOnItemClickListener(this);
    }

    /**
     * Nothing is requested when the token fails the StringTools.hasNull check, so the screen keeps
     * its previous state.
     */
    private void request() {
        if (!StringTools.hasNull(BaseApplication.getInstance().getUserInfoBean().getToken())){

            // Only page 1 with length 10 is requested; the "more" hint leads elsewhere for the
            // rest. The request is tagged with this fragment so OkGo can cancel it by tag. The
            // type goes out as plain text while the token is Base64-encoded.
            OkGo.<HomeTuijianBean>post(IpManager.getInstance().getIp(HttpConstant.APP_NEWS))
                    .tag(this)
                    .isSpliceUrl(true)
                    .params("page", 1)
                    .params("type", tag)
                    .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                    .params("length", "10")
                    .execute(new JsonCallback<HomeTuijianBean>(HomeTuijianBean.class, getActivity()) {
                        @Override
                        public void onSuccess(Response<HomeTuijianBean> response) {
                            body = response.body().getData().getBody();
                            homeTuijianAdapter.setList(body);
                            // Setting the adapter on each success also attaches it the first time.
                            mHosplistRv.setAdapter(homeTuijianAdapter);

                            mHint.setVisibility(View.VISIBLE);
                            mEmptyRl.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Response<HomeTuijianBean> response) {
                            super.onError(response);
                            // Only the empty layout is shown; any list and hint from an earlier
                            // success stay as they were.
                            mEmptyRl.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    /**
     * Passes the tapped item's URL, confirm flag, id, name and image to WebViewActivity, with a
     * fixed page title.
     */
    @Override
    public void OnItemClick(int postion) {
        HomeTuijianBean.DataBean.BodyBean bodyBean = body.get(postion);
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("mUrl", bodyBean.getNurl());
        intent.putExtra("mTitle", "详情展示");
        intent.putExtra("tag", bodyBean.getConfirm());
        intent.putExtra("nid", bodyBean.getNid());
        intent.putExtra("mTvTitle", bodyBean.getNames());
        intent.putExtra("imageUrl", bodyBean.getNsrc());
        startActivity(intent);
        // Slide-in-from-right transition for the web page.
        getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Retry button in the empty layout repeats the same first-page request.
            case R.id.btn_empty:
                request();
                break;
            case R.id.tv_request_more:
                startActivity(new Intent(mContext, MoreActivity.class));
                break;
        }
    }
}
