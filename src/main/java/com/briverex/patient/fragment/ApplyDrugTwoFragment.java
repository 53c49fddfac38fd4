/*
 * Shows the second entry of a drug-record list. onCreateView inflates item_use_drug and initView
 * keeps references to the labels and RecyclerView. setList stores the list. onStart, on each
 * start, takes entry index 1, writes its expert name, date and hospital, and hands its detail rows
 * to ApplyDrugAdapter in a vertical list. setList must run before the fragment starts; a null list
 * leaves the screen unfilled.
 */
package com.briverex.patient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.patient.R;
import com.briverex.patient.adapter.ApplyDrugAdapter;
import com.briverex.patient.base.BaseFragment;
import com.briverex.patient.bean.DrugTakeBean;

import java.util.List;

public class ApplyDrugTwoFragment extends BaseFragment {

    private TextView mZhuanjia,mDate,mHosp_name;
    private RecyclerView mRecyclerRl;
    private List<DrugTakeBean.DataBean.CfListBean> mList;

    /**
     * 获取详情Fragment
     * @return 详情Fragment
     */
    public static Fragment getApplyDrugTwoFragment(){
        // The null check always passes, so a new fragment is returned on every call.
        ApplyDrugTwoFragment applyDrugTwoFragment = null;
        if (applyDrugTwoFragment == null){
            applyDrugTwoFragment = new ApplyDrugTwoFragment();
        }
        return applyDrugTwoFragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.item_use_drug,null);
        initView(view);

        return view;
    }

    protected void initView(@NonNull View itemView) {
        mZhuanjia = itemView.findViewById(R.id.zhuanjia);
        mDate = (TextView) itemView.findViewById(R.id.date);
        mHosp_name = (TextView) itemView.findViewById(R.id.hosp_name);
        mRecyclerRl = (RecyclerView) itemView.findViewById(R.id.rl_recycler);
    }

    /**
     * 设置集合
     * @param list 集合
     */
    public void setList(List<DrugTakeBean.DataBean.CfListBean> list) {
        // Holds the caller's list; onStart reads entry 1 from it.
        mList = list;
    }

    /**
     * 设置显示数据
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mList!=null){
            // Index 1 needs at least two entries; with fewer, IndexOutOfBoundsException is thrown
            // before any label is set.
            DrugTakeBean.DataBean.CfListBean cfListBean = mList.get(1);
            // Here the detail rows are read before the labels are filled, unlike the other
            // fragments; the order has no effect on the result.
            final List<DrugTakeBean.DataBean.CfListBean.CfmxBean> cfmx = cfListBean.getCfmx();
            mZhuanjia.setText("专家 : "+cfListBean.getExpert_name());
            mDate.setText("诊断时间 : "+cfListBean.getCreate_date());
            mHosp_name.setText("所属医院 : "+cfListBean.geHosp_names());
            // A fresh layout manager and adapter are made on every start, rebinding the rows each
            // time.
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            mRecyclerRl.setLayoutManager(linearLayoutManager);
            final ApplyDrugAdapter applyDrugAdapter = new ApplyDrugAdapter(getActivity(), cfmx);
            mRecyclerRl.setAdapter(applyDrugAdapter);
        }
    }
}
