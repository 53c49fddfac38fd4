/*
 * Shows a hospital's departments as one flat list under floating group titles and opens the
 * registration date screen for the department that is tapped. initData reads the hospital and
 * patient extras from the launching intent and then calls request(). On success, request() builds
 * a map from each group's first flat position to its type, which the FloatingItemDecoration draws
 * as titles. It also flattens every group's departments into the parallel names and ids lists. The
 * adapter shows names, and the click listener uses the clicked position to read both lists and
 * forwards the stored extras with the chosen department.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.DepartmentAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.DepartmentBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.FloatingItemDecoration;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.ToastUitl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DepartmentListActivity extends BaseActivity {

    private RecyclerView mDepartmentRv;
    private EditText mSearchEt;
    private DepartmentAdapter mAdapter;
    /**
     * Server groups in response order; each group has a type used as its title and its own list of
     * departments.
     */
    private List<DepartmentBean.DateBeanXX.DateBeanX> dateBeans;
    private Intent intent;
    /**
     * names and ids are parallel lists: index k in both refers to the same department and equals
     * its adapter position.
     */
    private List<String> names = new ArrayList<>();
    private List<String> ids = new ArrayList<>();
    /**
     * Copied from the launching intent and passed on unchanged to CheckRegisterDateActivity.
     */
    private String hospId, hosp_name, name, idnum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department);
    }

    @Override
    public void initView() {
        mDepartmentRv = (RecyclerView) findViewById(R.id.rv_department);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mDepartmentRv.setLayoutManager(layoutManager);
        mSearchEt = (EditText) findViewById(R.id.et_search);
    }

    @Override
    public void initData() {
        setTitleBarText("科室");
        getNavbarLeftBtn().setOnClickListener(this);
        // hosp_id is read through getExtras(), so the intent must carry an extras bundle; the
        // other three use getStringExtra and are simply null when absent.
        hospId = getIntent().getExtras().getString("hosp_id");
        hosp_name = getIntent().getStringExtra("hosp_name");
        name = getIntent().getStringExtra("name");
        idnum = getIntent().getStringExtra("idnum");
        // Called after hospId is set, because the request sends it as hid.
        request();
    }

    private void request() {
        // hid and token are each Base64-encoded, and isSpliceUrl(true) makes OkGo append the
        // parameters to the URL.
        OkGo.<DepartmentBean>post(IpManager.getInstance().getIp(HttpConstant.REGISTRATION_DEPARTMENT_LIST))
                .tag(this)
                .isSpliceUrl(true)
                .params("hid", Base64.encode(hospId))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<DepartmentBean>(DepartmentBean.class, this) {
                    @Override
                    public void onSuccess(Response<DepartmentBean> response) {
                        final DepartmentBean bean = response.body();
                        // Only result "000000" builds the list; any other code leaves the screen
                        // empty without a message.
                        if ("000000".equals(bean.getResult())) {
                            dateBeans = bean.getData().getData();

                            // Keys are flat positions where a group starts. For group sizes 3, 2
                            // and 4, j runs 0, 3 and 5, so titles sit above items 0, 3 and 5.
                            Map<Integer, String> mTitles = new ArrayMap<>();
                            int j = 0;
                            for (int i = 0; i < dateBeans.size(); i++) {
                                if (i == 0) {
                                    j = 0;
                                } else {
                                    j = j + dateBeans.get(i - 1).getData().size();
                                }
                                mTitles.put(j, dateBeans.get(i).getType());
                            }
                            // Flattening uses the same group order as the title map, so the title
                            // keys line up with positions in names and ids.
                            for (int i = 0; i < dateBeans.size(); i++) {
                                for (int k = 0; k < dateBeans.get(i).getData().size(); k++) {
                                    names.add(dateBeans.get(i).getData().get(k).getNames());
                                    ids.add(dateBeans.get(i).getData().get(k).getAid());
                                }
                            }
                            FloatingItemDecoration floatingItemDecoration = new FloatingItemDecoration(DepartmentListActivity.this, (ContextCompat.getColor(DepartmentListActivity.this, R.color.view_line)), 1f, 1f);//下划线的颜色和宽度

                            //设置标题的高度90
                            floatingItemDecoration.setKeys(mTitles);
                            floatingItemDecoration.setmTitleHeight(90);
                            mDepartmentRv.addItemDecoration(floatingItemDecoration);

                            //设置固定大小
                            mDepartmentRv.setHasFixedSize(true);
                            // When scrolling stops, the loop adds up group sizes until the total
                            // passes the first visible child's position, which finds that child's
                            // group. For sizes 3, 2, 4 and top position 4, it stops at the second
                            // group with a total of 5.
                            mDepartmentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        int itemCount = 0;
                                        int topPosition = mDepartmentRv.getChildLayoutPosition(mDepartmentRv.getChildAt(0));
                                        for (int i = 0; i < bean.getData().getData().size(); i++) {
                                            itemCount = itemCount + bean.getData().getData().get(i).getData().size();
                                            if (itemCount > topPosition) {
                                                return;
                                            }
                                        }
                                    }
                                }
                            });
                            // The adapter receives names, so its click positions index names and
                            // ids directly.
                            mAdapter = new DepartmentAdapter(names, DepartmentListActivity.this);
                            mDepartmentRv.setAdapter(mAdapter);
                            mAdapter.setOnItemClickListener(new DepartmentAdapter.OnItemClickListener() {
                                @Override
                                public void OnItemClick(int postion) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("hosp_id", hospId);
                                    bundle.putString("hosp_name", hosp_name);
                                    bundle.putString("name", name);
                                    bundle.putString("idnum", idnum);
                                    bundle.putString("deid", ids.get(postion));
                                    bundle.putString("hosp_subject_name", names.get(postion));
                                    startActivity(CheckRegisterDateActivity.class, bundle);
                                }
                            });


                        }
                    }
                });
    }

    /**
     * Only shows a short toast with the search text and sends no request.
     */
    private void doSearch(String string) {

        ToastUitl.show("搜索" + string, Toast.LENGTH_SHORT);
    }
}
