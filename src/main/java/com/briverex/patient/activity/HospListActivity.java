/*
 * Shows a paged list of hospitals fetched from the server and hands the chosen hospital on to
 * TeamListActivity. request posts the current page number, Base64-encoded, and appends each
 * response's rows to the shared row list. onLoadMore advances page before calling request, and a
 * failed call steps page back. Every response rebuilds the adapter over the accumulated list, and
 * the search box filters whichever adapter is current. Tapping a row stores the hospital together
 * with the caller-supplied name and id_card in shared preferences, then opens the team list with
 * the hospital's fields in a bundle.
 */
package com.briverex.patient.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.briverex.patient.adapter.HospListAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.HospListBean;
import com.briverex.patient.bean.SIgningBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HospListActivity extends BaseActivity implements OnLoadMoreListener {

    private String TAG = "HospListActivity";
    private RecyclerView mHosplistRv;
    private HospListAdapter hospListAdapter;
    /**
     * 1-based page index. onLoadMore increments it before requesting and onError decrements it,
     * never below 1, so a failed page is asked for again on the next load-more.
     */
    private int page = 1;
    private SmartRefreshLayout mRefresgSmart;
    /**
     * Accumulates rows from every loaded page and is never cleared, so its size can be compared
     * with the server total to detect the last page.
     */
    private List<HospListBean.DataBean.HospBean.RowsBean> row;
    private String id_card;
    private String name;
    private TextView mHint;
    private EditText mEtSearch;
    private ImageView mCleanSearchIv;
    private String uri;
    private List<SIgningBean.DataBean.RowsBean> beans;
    private SIgningBean body;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosplist);
    }

    @Override
    public void initView() {
        mEtSearch = (EditText) findViewById(R.id.et_search_hospital);
        mHosplistRv = (RecyclerView) findViewById(R.id.rv_hosplist);
        mRefresgSmart = (SmartRefreshLayout) findViewById(R.id.smart_refresg);
        mCleanSearchIv = (ImageView) findViewById(R.id.iv_clean_search);
        mCleanSearchIv.setOnClickListener(this);
        mRefresgSmart.setOnLoadMoreListener(this);
        // Pull-to-refresh is off; the layout is used only for load-more paging.
        mRefresgSmart.setEnableRefresh(false);
        mRefresgSmart.setDisableContentWhenRefresh(true);
        mRefresgSmart.setDisableContentWhenLoading(true);

        mHint = (TextView) findViewById(R.id.hint);

        //搜索框输入监听
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after the first response, so text typed earlier is not
                // applied as a filter until the user edits it again.
                if (hospListAdapter != null) {
                    hospListAdapter.getFilter().filter(s);

                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as blank, so the clear icon stays hidden for it.
                if (StringUtils.isNotBlank(s) && s.length() > 0) {
                    mCleanSearchIv.setVisibility(View.VISIBLE);
                } else {
                    mCleanSearchIv.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click goes to BaseActivity first; only the clear icon is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_clean_search:
                // Emptying the field fires the watcher, which passes the empty text to the adapter
                // filter and hides the clear icon.
                mEtSearch.setText("");

                break;
            default:
        }
    }

    @Override
    public void initData() {
        // Caller-supplied user details, null if the intent lacks them; they are only written to
        // shared preferences when a hospital is tapped.
        id_card = getIntent().getStringExtra("id_card");
        name = getIntent().getStringExtra("name");
        setTitleBarText("医院列表");
        getNavbarLeftBtn().setOnClickListener(this);
        row = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mHosplistRv.setLayoutManager(manager);
        request();
    }

    private void request() {


        // The activity serves as the request tag, which lets OkGo cancel requests by this tag.
        OkGo.<HospListBean>post(IpManager.getInstance().getIp(HttpConstant.HOPSP_LIST)).tag(HospListActivity.this)
                .isSpliceUrl(true)
                .params("page", Base64.encode(String.valueOf(page)), new boolean[0])
                .execute(new JsonCallback<HospListBean>(HospListBean.class, HospListActivity.this) {

                    @Override
                    public void onSuccess(Response<HospListBean> response) {
                        HospListBean.DataBean dateBean = response.body().getData();
                        // snum is the server's total hospital count as a string; it is parsed
                        // below and must be a decimal integer.
                        String snum = dateBean.getSnum();
                        List<HospListBean.DataBean.HospBean.RowsBean> rows1 = dateBean.getHosp().getRows();
                        // Null or empty pages add nothing, leaving row and the end-of-list check
                        // unchanged.
                        if(rows1!=null&&rows1.size()!=0){
                            row.addAll(rows1);
                        }
                        // A fresh adapter over the same accumulated list replaces the previous one
                        // on every response, so a filter applied to the old adapter does not carry
                        // over.
                        hospListAdapter = new HospListAdapter(HospListActivity.this, row);
                        mHosplistRv.setAdapter(hospListAdapter);
                        hospListAdapter.setOnItemClickListener(new HospListAdapter.OnItemClickListener() {
                            @Override
                            public void OnItemClick(int postion) {

                                if (row != null || row.size() != 0) {
                                    HospListBean.DataBean.HospBean.RowsBean rowsBean = row.get(postion);

                                    Bundle bundle = new Bundle();
                                    bundle.putString("hospId", rowsBean.getTid());
                                    bundle.putString("hlevel", rowsBean.getHlevel());
                                    bundle.putString("hospSrc", rowsBean.getHosp_src());
                                    String names = rowsBean.getNames();
                                    bundle.putString("hospName", rowsBean.getNames());
                                    bundle.putString("hospFen", rowsBean.getHosp_fen());
                                    bundle.putString("hospTel", rowsBean.getTel());
                                    bundle.putString("hospAddress", rowsBean.getAddress());

                                    // The hospital's name and tid and the caller's name and id
                                    // card are saved under fixed keys before TeamListActivity
                                    // starts.
                                    SharedPreferenceUtil.putString(HospListActivity.this, "name", names);
                                    SharedPreferenceUtil.putString(HospListActivity.this, "user_name", name);
                                    SharedPreferenceUtil.putString(HospListActivity.this, "user_id_card", id_card);
                                    SharedPreferenceUtil.putString(HospListActivity.this, "tid", rowsBean.getTid());
                                    startActivity(TeamListActivity.class, bundle);

                                }
                            }
                        });

                        // End-of-list test: if pages return 10, 10 and 5 rows and snum is "25",
                        // row holds 25 rows after the third page and loading stops; any other
                        // count leaves more to load.
                        if (Integer.valueOf(snum) == row.size()) {
                            // Ends the load animation after a 2000 ms delay, then marks that no
                            // more data exists and shows the end hint.
                            mRefresgSmart.finishLoadMore(2000);
                            mRefresgSmart.finishLoadMoreWithNoMoreData();
                            mRefresgSmart.setEnableFooterTranslationContent(true);
                            mHint.setVisibility(View.VISIBLE);
                        } else {
                            mRefresgSmart.finishLoadMore();
                            // REFRESH_FOOTER_NOTHING is a static field, so this text applies to
                            // every ClassicsFooter in the process.
                            ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.footer_nothing);
                        }
                        hospListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<HospListBean> response) {
                        super.onError(response);
                        if (page > 1) {
                            page--;
                        }
                        // Passing false reports the load as failed to the refresh layout.
                        mRefresgSmart.finishLoadMore(false);
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        request();
    }
}
