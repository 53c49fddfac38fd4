/*
 * Read-only list of YD entries handed in by the host through setList, drawn in onStart with the
 * tagless UserCoutomAdapter constructor.
 */
package com.briverex.patient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.adapter.UserCoutomAdapter;
import com.briverex.patient.base.BaseFragment;
import com.briverex.patient.bean.ApplyDrugCustomBean;

import java.util.List;

public class UserCusromFragmentYD extends BaseFragment {

    private RecyclerView m1Rl;
    private List<ApplyDrugCustomBean.YdListBean> mList;
    private String Tag = "UserCusromFragmentYD";

    /**
     * Always returns a new instance; the local is null when checked, so the branch is always
     * taken.
     */
    public static Fragment getUserCusromFragmentYD() {
        Fragment fragment = null;
        if (fragment == null) {
            fragment = new UserCusromFragmentYD();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_yd, container, false);
        initView(rootView);
        return rootView;
    }

    protected void initView(@NonNull View itemView) {
        m1Rl = itemView.findViewById(R.id.rl_1);
    }

    /**
     * Must be called before onStart, otherwise nothing is shown until the next start.
     */
    public void setList(List<ApplyDrugCustomBean.YdListBean> list) {
        mList = list;
    }

    /**
     * Rebuilds the layout manager and adapter on every start; when no list was set, the
     * RecyclerView is left untouched.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mList != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            m1Rl.setLayoutManager(linearLayoutManager);

            UserCoutomAdapter userCoutomAdapter = new UserCoutomAdapter(getActivity(), mList);
            m1Rl.setAdapter(userCoutomAdapter);
        }
    }
}
