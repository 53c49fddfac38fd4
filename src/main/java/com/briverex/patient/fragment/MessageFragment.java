/*
 * Shows the user's message list, fetched again each time the fragment becomes visible, and opens a
 * detail screen for a tapped message. initView sets up the list, its adapter and its touch-based
 * click listener; onVisible then calls initData, which posts the request. A success shows the list
 * and fills the adapter, while an error hides the list and shows the image instead. The "param1"
 * argument set by newInstance is only logged in onCreate.
 */
package com.briverex.patient.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.activity.MessageDetailActivity2;
import com.briverex.patient.adapter.MessageAdapter;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.BaseFragment;
import com.briverex.patient.bean.MessageListBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.common.recyclerview.DividerItemDecoration;
import com.briverex.patient.common.recyclerview.OnItemClickListener;
import com.briverex.patient.common.recyclerview.RecyclerItemClickListener;

import java.util.List;

public class MessageFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";

    private RecyclerView mRecyclerView;
    private RecyclerView mViewRecycler;
    private ImageView mImageView;
    private List<MessageListBean.DataBean> data;
    private MessageAdapter messageAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root view's layout params from the XML are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_message, null);
        initView(view);
        return view;
    }

    public static MessageFragment newInstance(String param1) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter is attached right away with no data; rows appear once initData succeeds.
     */
    protected void initView(@NonNull View itemView) {
        mViewRecycler = itemView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mViewRecycler.setLayoutManager(layoutManager);
        messageAdapter = new MessageAdapter();
        mViewRecycler.setAdapter(messageAdapter);
        mViewRecycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL_LINE));
        // Clicks come from a touch listener rather than from the adapter, so the position is the
        // adapter position used to look up the item.
        mViewRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the message's tid and icon in a bundle to MessageDetailActivity2 through
                // the base fragment's startActivity helper.
                String tid = messageAdapter.getItem(position).getTid();
                String icon = messageAdapter.getItem(position).getIcon();
                bundle.putString("tid", tid);
                bundle.putString("icon",icon);
                startActivity(MessageDetailActivity2.class,bundle);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        mImageView = itemView.findViewById(R.id.imageView);
    }

    /**
     * Reloads on every visibility change, so the list is current whenever the user returns to this
     * tab.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        initData();
    }

    protected void initData() {
        PostRequest<MessageListBean> request = OkGo.<MessageListBean>post(IpManager.getInstance().getIp(HttpConstant.MESSAGE_LIST))
                .params("useType", Base64.encode("2"))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()));
        request.execute(new JsonCallback<MessageListBean>(MessageListBean.class, getActivity()) {
            @Override
            public void onSuccess(Response<MessageListBean> response) {
                // Success shows the list and hides the image; error reverses this, so only one of
                // the two is visible after any reply.
                mViewRecycler.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.GONE);
                data = response.body().getData();
                // Replaces the adapter's whole list with the latest reply instead of appending to
                // it.
                messageAdapter.setList(data);
            }

            @Override
            public void onError(Response<MessageListBean> response) {
                super.onError(response);
                mViewRecycler.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only reads the argument saved by newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果参数不为空
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            // 参数不为空时打印日志
            if (!TextUtils.isEmpty(mParam1)) {
                // The value is written to the error log under the "push" tag and is not used
                // anywhere else.
                Log.e("push", mParam1);
            }
        }
    }
}
