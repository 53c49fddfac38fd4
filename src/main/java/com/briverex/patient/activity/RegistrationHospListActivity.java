/*
 * Lists hospitals one page at a time, adding each page to a single shared list that backs the
 * adapter. Pull-to-refresh is turned off, so only pulling up for more loads data. Each load-more
 * bumps page and repeats the request. A row tap either asks to dial the hospital's number through
 * a two-button dialog, or opens the department list with the hospital and the patient details
 * passed on from the launching intent. Paging stops once the number of collected rows equals the
 * server's reported total.
 */
package com.briverex.patient.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.briverex.patient.adapter.RegistrationHospListAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.RegistrationHospListBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.DialogTool;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.List;

public class RegistrationHospListActivity extends BaseActivity implements OnLoadMoreListener, DialogInterface.OnClickListener {
    private RecyclerView mHosplistRv;
    /**
     * Starts at 1 and is incremented before each follow-up request, so the first load-more asks
     * for page 2.
     */
    private int page = 1;
    /**
     * The adapter holds this same list instance. Appending to it and then calling
     * notifyDataSetChanged is how new pages appear.
     */
    private List<RegistrationHospListBean.DataBean.HospBean.RowsBean> row = new ArrayList<>();
    private RegistrationHospListAdapter mAdapter;
    private DialogTool dialogTool;
    private String phone;
    private SmartRefreshLayout mRefresgSmart;
    private TextView mHint;
    /**
     * Kept so the click handler can later forward the patient name and idnum it received.
     */
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosplist);
    }

    @Override
    public void initView() {
        mRefresgSmart = findViewById(R.id.smart_refresg);
        mRefresgSmart.setOnLoadMoreListener(this);
        // Refresh is off, so the list only grows through load-more.
        mRefresgSmart.setEnableRefresh(false);
        mRefresgSmart.setDisableContentWhenRefresh(true);
        mRefresgSmart.setDisableContentWhenLoading(true);

        mHosplistRv = findViewById(R.id.rv_hosplist);
        mHint = findViewById(R.id.hint);
    }

    @Override
    public void initData() {
        intent = getIntent();
        setTitleBarText("医院列表");
        getNavbarLeftBtn().setOnClickListener( this);
        mAdapter = new RegistrationHospListAdapter(this,row);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL);
        mHosplistRv.setLayoutManager(linearLayoutManager);
        mHosplistRv.setAdapter(mAdapter);
        request();
        mAdapter.setOnItemClickListener(new RegistrationHospListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int postion) {
                switch (view.getId()){
                    case R.id.iv_regis_call:
                        // Saved in a field because the number is dialed later, in onClick, after
                        // the user confirms.
                        phone = row.get(postion).getMobile();
                        if (dialogTool == null){
                            dialogTool = new DialogTool(RegistrationHospListActivity.this);
                        }
                        // The dialog tool is created once and reused, with the listener reattached
                        // on every call tap.
                        dialogTool.setListener(RegistrationHospListActivity.this);
                        dialogTool.showTwoButton(-1, R.string.call_phone, R.string.confirm, R.string.cancel);
                        break;
                    case R.id.rl_registration_hosplist:
                        String name = intent.getStringExtra("name");
                        String idnum = intent.getStringExtra("idnum");
                        Bundle bundle = new Bundle();
                        bundle.putString("hosp_id",row.get(postion).getTid());
                        bundle.putString("hosp_name",row.get(postion).getNames());
                        bundle.putString("name",name);
                        bundle.putString("idnum",idnum);
                        startActivity(DepartmentListActivity.class,bundle);
                        break;

                }
            }
        });
    }

    private void request() {
        // Tagged with this activity, so OkGo can look up or cancel this request by that tag.
        OkGo.<RegistrationHospListBean>post(IpManager.getInstance().getIp(HttpConstant.REGISTRATION_HOSP_LIST))
                .tag(this)
                .isSpliceUrl(true)
                .params("page", Base64.encode(String.valueOf(page)))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<RegistrationHospListBean>(RegistrationHospListBean.class,this) {
                    @Override
                    public void onSuccess(Response<RegistrationHospListBean> response) {
                        RegistrationHospListBean.DataBean dateBean = response.body().getData();
                        String snum = dateBean.getSnum();
                        List<RegistrationHospListBean.DataBean.HospBean.RowsBean> rowsBeans = dateBean.getHosp().getRows();
                        // Rows are appended rather than replacing the list, so earlier pages stay
                        // in place.
                        if (rowsBeans != null && rowsBeans.size() != 0){
                            for (int i = 0; i < rowsBeans.size(); i++) {
                                row.add(rowsBeans.get(i));
                            }
                        }

                        // snum must be a decimal integer string or Integer.valueOf throws. For
                        // example, with snum "25" and pages of 10, page 3 brings the row count to
                        // 25, and paging stops.
                        if (Integer.valueOf(snum) == row.size()){
                            // This ends the load animation after 2000 ms, marks the footer as
                            // having no more data, and shows the hint view.
                            mRefresgSmart.finishLoadMore(2000);
                            mRefresgSmart.finishLoadMoreWithNoMoreData();
                            mRefresgSmart.setEnableFooterTranslationContent(true);
                            mHint.setVisibility(View.VISIBLE);

                        }else {
                            mRefresgSmart.finishLoadMore();
                            // Assigns a static ClassicsFooter field, so this text applies to every
                            // classic footer in the app, not just this screen.
                            ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.footer_nothing);}
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        request();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which){
            //确定
            case 0:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
                dialogTool.cancelDialog();
                break;
            //取消
            case 1:
                dialogTool.cancelDialog();
                break;
        }
    }
}
