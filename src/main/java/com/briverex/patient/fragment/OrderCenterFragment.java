/*
 * Shows the sign-state detail list for one state value passed in through the fragment arguments,
 * and fetches it from the server when the lazy fragment loads. onCreateView inflates the layout,
 * binds the views, reads the "tag" argument and registers a local broadcast receiver. lazyLoad
 * posts the request, and the receiver calls lazyLoad again when a LOCAL_BROADCAST intent arrives,
 * so any sender can force a reload. On success the list replaces the empty-state image and text;
 * on error the adapter is detached and the empty state is shown again. The receiver is
 * unregistered in onDestroy.
 */
package com.briverex.patient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.OrderContentAdapter;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.SignStateDetailsBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringTools;

public class OrderCenterFragment extends BaseLazyFragment {

    private static final String TAG = "OrderCenterFragment";

    /**
     * Action that triggers a reload; each instance registers its own receiver for it, so one local
     * broadcast reloads every registered instance.
     */
    public static final String LOCAL_BROADCAST = "com.briverex.patient.fragment.LOCAL_BROADCAST";

    //本地广播
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Created once per fragment instance; the null check in onCreateView uses it so the receiver
     * is not registered a second time when the view is recreated.
     */
    private LocalReceiver localReceiver;
    private IntentFilter intentFilter;

    private OrderContentAdapter orderContentAdapter;

    private RecyclerView recyclerView;

    /**
     * State value sent Base64-encoded as the "state" request parameter; it stays null when no
     * arguments were set.
     */
    private String tag;

    private ImageView mImageViewShopping;
    private TextView mTextViewContext;

    /**
     * Stores the tag in the arguments bundle under "tag", which Fragment keeps when the framework
     * recreates the fragment.
     */
    public static Fragment newInstance(String tag){
        OrderCenterFragment fragment = new OrderCenterFragment();
        Bundle bundle=new Bundle();
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =inflater.inflate(R.layout.fragment_order,container,false);
        initView(rootView);

        //获取传递过来的数据
        Bundle arguments = getArguments();
        if (arguments != null){
            tag = arguments.getString("tag");
        }
        // Registration is guarded so repeated onCreateView calls keep a single receiver; it is
        // released only in onDestroy, not when the view is destroyed.
        if (localReceiver == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
            localReceiver = new LocalReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction(LOCAL_BROADCAST);
            localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        }

        return rootView;
    }

    @Override
    protected void initPrepare() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Runs from the lazy-loading base class and from LocalReceiver; the request is skipped when
     * StringTools.hasNull reports the tag.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (!StringTools.hasNull(tag)){
            //拿去数据
            request(tag);
        }
    }

    /**
     * Builds the same view as onCreateView, inflating the layout, binding views and reading the
     * tag, but does not register the broadcast receiver.
     */
    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =inflater.inflate(R.layout.fragment_order,container,false);
        initView(rootView);

        //获取传递过来的数据
        Bundle arguments = getArguments();
        if (arguments != null){
            tag = arguments.getString("tag");
        }
        return rootView;
    }

    /**
     * Each call creates a fresh adapter, so rows from an earlier view are dropped when the view is
     * rebuilt.
     */
    private void initView(View rootView) {
        orderContentAdapter = new OrderContentAdapter(getActivity());
        recyclerView = rootView.findViewById(R.id.recycler);

        mImageViewShopping = (ImageView) rootView.findViewById(R.id.imageViewShopping);
        mTextViewContext = (TextView) rootView.findViewById(R.id.textViewContext);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(orderContentAdapter);

    }

    /**
     * Token and state are both Base64-encoded; isSpliceUrl(true) makes OkGo append the parameters
     * to the URL even though this is a POST.
     */
    private void request(String tag) {
        OkGo.<SignStateDetailsBean>post(IpManager.getInstance().getIp(HttpConstant.SIGN_STATE_DETAILS))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("state", Base64.encode(tag))
                .execute(new JsonCallback<SignStateDetailsBean>(SignStateDetailsBean.class, getActivity()) {
                    @Override
                    public void onSuccess(Response<SignStateDetailsBean> response) {
                        mImageViewShopping.setVisibility(View.GONE);
                        mTextViewContext.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // onError sets the adapter to null, so it must be attached again here or
                        // setList would fill an adapter the list no longer shows.
                        if (recyclerView.getAdapter() == null) {
                            recyclerView.setAdapter(orderContentAdapter);
                        }
                        orderContentAdapter.setList(response.body().getData());
                    }

                    @Override
                    public void onError(Response<SignStateDetailsBean> response) {
                        super.onError(response);
                        // Detaching the adapter clears the old rows while the empty-state image
                        // and text are shown instead.
                        recyclerView.setAdapter(null);
                        mImageViewShopping.setVisibility(View.VISIBLE);
                        mTextViewContext.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(localReceiver);
    }
    /**
     * Inner receiver holding the fragment; LocalBroadcastManager delivers on the main thread, so
     * lazyLoad can touch views here.
     */
    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only LOCAL_BROADCAST, so this check matches every intent this
            // receiver gets.
            if (intent.getAction().equals(LOCAL_BROADCAST)){
                //重新加载选中的界面
                lazyLoad();
            }
        }
    }
}
