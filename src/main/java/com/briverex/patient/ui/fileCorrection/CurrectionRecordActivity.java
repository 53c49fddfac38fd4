/*
 * Fetches the user's correction requests with the stored token and lists them, opening
 * CurrectionDetailActivity for a tapped item. The list field is shared by the fetch callback,
 * which replaces it, and by the item click listener, which reads rows from it by position. On a
 * failed fetch an empty-state view is shown instead of the list.
 */
package com.briverex.patient.ui.fileCorrection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.CorrectionListBean;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.module.CorrectionModelImp;

import java.util.ArrayList;
import java.util.List;

public class CurrectionRecordActivity extends BaseActivity {
    private RelativeLayout rl_empty;
    private RecyclerView rc;
    private CorrectionListAdapter adapter;
    /**
     * This is replaced by the fetched list and must stay the same list the adapter shows, because
     * clicks index into it by adapter position.
     */
    private List<CorrectionListBean> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("纠错申请记录");
        rl_empty=(RelativeLayout)findViewById(R.id.rl_empty_file);
        rc=(RecyclerView)findViewById(R.id.rc_currection_record);
        rc.setLayoutManager(new LinearLayoutManager(this));
        adapter=new CorrectionListAdapter(R.layout.item_currection_record);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The extras copied here are exactly the keys CurrectionDetailActivity reads.
                Intent intent=new Intent(CurrectionRecordActivity.this,CurrectionDetailActivity.class);
                intent.putExtra("name",list.get(position).getName());
                intent.putExtra("idCard",list.get(position).getOld_id_number());
                intent.putExtra("address",list.get(position).getCuraddr_committee());
                intent.putExtra("phone",list.get(position).getPhone());
                intent.putExtra("phoneContact",list.get(position).getContact_number());
                intent.putExtra("status",list.get(position).getStatus());
                intent.putExtra("reason",list.get(position).getReason());
                startActivity(intent);
            }
        });
        rc.setAdapter(adapter);
        // The data is fetched once when the view is built, with no refresh on return from the
        // detail page.
        getData();
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View view) {

    }

    public void  getData()
    {
        // The dialog is hidden in onComplete. The onError override only toggles the empty view.
        showLoadingDialog("正在加载....");
        CorrectionModelImp.getInstance().getCorrectionList(SharedPreferencesUtils.getInstance().getToken()).subscribe(new MyObserve<List<CorrectionListBean>>(this) {
            @Override
            protected void onSuccess(List<CorrectionListBean> correctionListBeans) {
                // Any successful response shows the list, even an empty one. The empty-state view
                // appears only on error.
                rl_empty.setVisibility(View.GONE);
                rc.setVisibility(View.VISIBLE);
                 // Reassigning the field before setNewData keeps the click listener reading the
                 // same list the adapter displays.
                 list=correctionListBeans;
                adapter.setNewData(list);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                rl_empty.setVisibility(View.VISIBLE);
                rc.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_currection_record;
    }
}
