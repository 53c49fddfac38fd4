/*
 * Shows the WD entries handed in by the host through setList, collects the entries the adapter
 * reports as selected, and saves them when the floating button is pressed. setList has to run
 * before onStart, because onStart builds the adapter only when a list is present. On a successful
 * save the fragment opens UserCoustmActivity with the same id card and tag, then finishes the
 * current activity.
 */
package com.briverex.patient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.activity.UserCoustmActivity;
import com.briverex.patient.adapter.UserCoutomAdapter;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.BaseFragment;
import com.briverex.patient.bean.ApplyDrugCustomBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;

import java.util.List;

public class UserCusromFragmentWD extends BaseFragment implements View.OnClickListener {

    private RecyclerView mRl;
    private String Tag = "UserCusromFragmentWD";
    private UserCoutomAdapter userCoutomAdapter;
    private RelativeLayout mConstraintLayout;
    private FloatingActionButton mFab;
    private List<ApplyDrugCustomBean.WdListBean> mList;
    private String mIdNum;
    private String mTag;
    private List myList;

    /**
     * Always returns a new instance; the local is null when checked, so the branch is always
     * taken.
     */
    public static Fragment getUserCusromFragmentWD() {
        Fragment fragment = null;
        if (fragment == null) {
            fragment = new UserCusromFragmentWD();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main3, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Only stores the values; an already started view is not refreshed until the next onStart.
     */
    public void setList(List<ApplyDrugCustomBean.WdListBean> list, String id_card, String tag) {
        mList = list;
        mIdNum = id_card;
        mTag = tag;
    }

    /**
     * Rebuilds the adapter on every start, so the list is redrawn from mList, while myList keeps
     * any earlier selection.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mList != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRl.setLayoutManager(linearLayoutManager);
            userCoutomAdapter = new UserCoutomAdapter(getActivity(), Tag, mList);
            mRl.setAdapter(userCoutomAdapter);
        }

        //这是监听适配器的
        if (userCoutomAdapter != null) {
            // The adapter hands back its current selection, which replaces myList as a whole.
            userCoutomAdapter.setOnItemClickListener(new UserCoutomAdapter.OnClickMyButton() {
                @Override
                public void OnClick(List list) {
                    myList = list;
                }
            });
        }
    }

    protected void initView(@NonNull View itemView) {
        mRl = itemView.findViewById(R.id.rl_1);
        mConstraintLayout = itemView.findViewById(R.id.constraintLayout);
        mFab = itemView.findViewById(R.id.fab);
        mFab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // The save runs only when at least one entry has been reported as selected.
                if (myList != null && myList.size() != 0){
                    request();
                }
                break;
        }
    }


    /**
     * Serializes the selection with Gson and sends the JSON Base64-encoded as "data", together
     * with the encoded token.
     */
    private void request() {
        Gson gson = new Gson();
        String s = gson.toJson(myList);

        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.SAVE_PERSON_XWXG))
                .isSpliceUrl(true)
                .params("data", Base64.encode(s))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<String>(String.class, getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Carries the id card and tag given to setList on to the next screen
                        // before finishing this activity.
                        Bundle bundle = new Bundle();
                        bundle.putString("id_card", mIdNum);
                        bundle.putString("tag", mTag);
                        startActivity(UserCoustmActivity.class, bundle);
                        getActivity().finish();
                    }
                });
    }
}
