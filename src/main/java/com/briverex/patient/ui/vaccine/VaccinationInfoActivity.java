/*
 * Shows a vaccination certificate screen: a row of the user's children, the shown child's name and
 * birthday, the next planned vaccination and that child's full vaccination plan list.
 * getChildBaseInfoListData fetches the children through VaccineModelIml, shows the first one and
 * calls getChildVaccPlanData, which fills the plan panel and the grouped vaccine list. Shared
 * state ties the parts together: childBaseList backs the child row, selectedPosition decides
 * whether a tap switches child or opens details, and latestPlanChildId and shownChildId keep plan
 * responses and plan clicks tied to the same child. initView must run before bindEvent, since
 * bindEvent uses the views it looks up.
 */
package com.briverex.patient.ui.vaccine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.VaccineBabyListBean;
import com.briverex.patient.bean.VaccinePlanChildBean;
import com.briverex.patient.module.VaccineModelIml;
import com.briverex.patient.ui.vaccine.adapter.VaccineChildInfoAdapter;
import com.briverex.patient.ui.vaccine.adapter.VaccineInfoAdapter;
import com.briverex.widget.other.DefinedCircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 接种证主页面
 */
public class VaccinationInfoActivity extends BaseActivity {

    private ImageView mIvReturnPreviousLevel;//返回上一页的
    private TextView mTvVaccinationReference;//使用帮助说明
    private RecyclerView mRvBabyPhotoView;//照片展示列表
    private ImageView mIvAddBabyPhotoView;//添加宝宝照片
    private DefinedCircleView mDcvBabyPhoto;//照片展示
    private TextView mTvBabyName;//姓名
    private TextView mTvBabyAge;//年龄
    private RelativeLayout mRlPlanContent;//接种计划
    private TextView mTvNotSetVaccinationPlay;//不设置值
    private TextView mTvNextVaccinationTime;//接种时间
    private TextView mTvNextVaccinationWeek;//接种星期
    private TextView mTvNextVaccinName;//下次疫苗名称
    private TextView mTvWeatherFee;//是否自费
    private TextView mNotSetNow;//距离接种日时间
    private TextView mNextNeedle;//多少天打针
    private RecyclerView mRvVaccateList;//接种列表
    private ImageView mIvLoadingError;//缺省图
    private RelativeLayout mRlChildList, mRlNotChild, mRlNotChildPromp;//放宝宝信息
    private LinearLayout mLlVaccCertificateInfo;//接种证书信息
    private TextView mTvReserveRecoed;//接种预约记录

    /**
     * Holds the list from the latest child-list response; when that response has children this
     * field is replaced by the response list itself, otherwise it is left as the cleared old list.
     */
    private List<VaccineBabyListBean> childBaseList = new ArrayList<>();//存放列表信息
    /**
     * Replaced by each accepted plan response's data, so it can be null when the response carries
     * none; item clicks index into it by group and child position.
     */
    private List<VaccinePlanChildBean.DateBean> vaccinationList = new ArrayList<>();//存放数据
    /**
     * Stays null until the first plan response is accepted.
     */
    private String shownChildId;//存放传递到下个页面BabyId
    /**
     * Child id of the most recent plan request. Responses for any other child are ignored.
     */
    private String latestPlanChildId;
    /**
     * Index into childBaseList of the child picked by a tap, or -1 when none is picked; it is
     * compared with tapped indexes in the child row listener.
     */
    int selectedPosition = -1;//保存点击的下标位置

    private VaccineChildInfoAdapter vaccineChildInfoAdapter;
    private VaccineInfoAdapter mAdapter;
    /**
     * Request code for the add-child screen; a RESULT_OK reply with it makes onActivityResult
     * fetch the child list again.
     */
    public static int REQUEST_CODE = 1;
    //携带返回结果到哪个页面
    public static int VIEW_BABY_REQUEST_CODE = 2;
    private String mark;//启动疫苗记录标志
    private boolean childIsSel=false;//孩子是否选择的

    @Override
    public void initView() {
        hideTitle();
        // ll_content is looked up through the imported R; every other id uses com.briverex.patient.R
        // explicitly.
        findViewById(R.id.ll_content).setFitsSystemWindows(false);
        mIvReturnPreviousLevel = findViewById(com.briverex.patient.R.id.iv_return_previous_level);
        mTvVaccinationReference = findViewById(com.briverex.patient.R.id.tv_vaccination_reference);
        mRvBabyPhotoView = findViewById(com.briverex.patient.R.id.rv_baby_photo_view);
        mIvAddBabyPhotoView = findViewById(com.briverex.patient.R.id.iv_add_baby);
        // onClick has no case for this id, so this listener does nothing by itself; the working
        // add action is attached in getChildBaseInfoListData after the child list arrives.
        mIvAddBabyPhotoView.setOnClickListener(this);
        mTvBabyName = findViewById(com.briverex.patient.R.id.tv_baby_name);
        mTvBabyAge = findViewById(com.briverex.patient.R.id.tv_baby_age);
        mRlPlanContent = findViewById(com.briverex.patient.R.id.rl_plan_content);
        mTvNotSetVaccinationPlay = findViewById(com.briverex.patient.R.id.tv_not_set_vaccination_play);
        mTvNextVaccinationTime = findViewById(com.briverex.patient.R.id.tv_next_vaccination_time);
        mTvNextVaccinationWeek = findViewById(com.briverex.patient.R.id.tv_next_vaccination_week);
        mTvNextVaccinName = findViewById(com.briverex.patient.R.id.tv_next_vaccin_name);
        mTvWeatherFee = findViewById(com.briverex.patient.R.id.tv_weather_fee);
        mNotSetNow = findViewById(com.briverex.patient.R.id.not_set_now);
        mNextNeedle = findViewById(com.briverex.patient.R.id.next_poneedle);
        mRvVaccateList = findViewById(com.briverex.patient.R.id.rv_vaccate_list);
        mIvLoadingError = findViewById(com.briverex.patient.R.id.iv_loading_error);
        mRlChildList = findViewById(com.briverex.patient.R.id.rl_child_list);
        mRlNotChild = findViewById(com.briverex.patient.R.id.rl_not_child);
        mRlNotChildPromp = findViewById(com.briverex.patient.R.id.rl_not_child_prompt);
        mLlVaccCertificateInfo = findViewById(com.briverex.patient.R.id.ll_vaccination_certificate_info);
        mTvReserveRecoed = findViewById(com.briverex.patient.R.id.tv_reserve_recoed);

        // These two ids are the only ones onClick handles.
        mTvVaccinationReference.setOnClickListener(this);
        mIvReturnPreviousLevel.setOnClickListener(this);
    }

    @Override
    public void bindEvent() {
        // The child adapter is created before the list request because the list callback hands
        // childBaseList and the selection to it.
        vaccineChildInfoAdapter = new VaccineChildInfoAdapter(this);
        getChildBaseInfoListData();
        mAdapter = new VaccineInfoAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRvVaccateList.setLayoutManager(manager);
        mRvVaccateList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        vaccineChildInfoAdapter.setOnItemClickListener(new VaccineChildInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int posi) {
                // A tap on the child already at selectedPosition opens that child's detail page. A
                // tap on any other index switches the shown child and reloads its plan. Since the
                // first child is shown on load without setting selectedPosition, the first tap on
                // index 0 reloads it rather than opening details.
                if (posi == selectedPosition) {
                    Intent intent = new Intent(VaccinationInfoActivity.this, VaccineViewBabyInfoActivity.class);
                    // The detail page is opened with the child's id and the simple name of this
                    // class as its mark, and its reply comes back through onActivityResult under
                    // VIEW_BABY_REQUEST_CODE.
                    intent.putExtra("id", childBaseList.get(posi).getId());
                    intent.putExtra("mark",VaccinationInfoActivity.this.getClass().getSimpleName());//保存启动该多条记录的页面
                    startActivityForResult(intent,VIEW_BABY_REQUEST_CODE);
                } else if (posi != selectedPosition) {
                    mTvBabyName.setText(childBaseList.get(posi).getName());
                    mTvBabyAge.setText(childBaseList.get(posi).getBirthday());
                    getChildVaccPlanData(childBaseList.get(posi).getId());
                    selectedPosition = posi;
                    vaccineChildInfoAdapter.setSelectedPosition(posi, true);
                    childIsSel=true;
                }
            }
        });
        mAdapter.setOnItemClickListener(new VaccineInfoAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int groupPosition, int childPosition) {
                // The child id comes from shownChildId, not selectedPosition, so the hospital list
                // always matches the plan on screen even while another child's plan is still
                // loading.
                String personId = shownChildId;
                // groupPosition picks a dated group in vaccinationList and childPosition a vaccine
                // inside its data list; both must be valid for the list most recently given to
                // mAdapter.
                String vaccinaId = vaccinationList.get(groupPosition).getDatas().get(childPosition).getVaccineId();
                Bundle bundle = new Bundle();
                bundle.putString("mark", "VaccinationInfoActivity");
                bundle.putString("personId", personId);
                bundle.putString("vaccineId", vaccinaId);
                bundle.putString("sortval",vaccinationList.get(groupPosition).getDatas().get(childPosition).getSortval());
                startActivity(VaccineHospitalListActivity.class, bundle);
            }
        });
        /**
         * 接种疫苗简介
         */
        mAdapter.setOnInfoClickListener(new VaccineInfoAdapter.OnInfoClickListener() {
            @Override
            public void OnInfoClick(int groupPosition, int childPosition) {
                // Uses the same group and child indexing as the item click, but opens the vaccine
                // introduction with its id and name instead of the hospital list.
                String vaccineId=vaccinationList.get(groupPosition).getDatas().get(childPosition).getVaccineId();
                String vaccineName = vaccinationList.get(groupPosition).getDatas().get(childPosition).getVaccineName();
                Bundle bundle = new Bundle();
                bundle.putString("mark","VaccinationInfoActivity");
                bundle.putString("vaccineId",vaccineId);
                bundle.putString("vaccineName",vaccineName);
                startActivity(VacAdultIntroduceActivity.class,bundle);

            }
        });

    }

    /**
     * 获取孩子基本信息集合
     */
    private void getChildBaseInfoListData() {
        // On success the child row and certificate views are shown first and then switched to the
        // empty state if the list has no children; on error the empty state is shown directly.
        VaccineModelIml.getInstance().getChildList().subscribe(new MyObserve<List<VaccineBabyListBean>>(this) {
            @Override
            public void onSuccess(List<VaccineBabyListBean> list) {
                mRlChildList.setVisibility(View.VISIBLE);
                mRlNotChild.setVisibility(View.GONE);
                mLlVaccCertificateInfo.setVisibility(View.VISIBLE);
                mRlNotChildPromp.setVisibility(View.GONE);
                if (childBaseList != null) {
                    // Clearing first means an empty response leaves childBaseList empty, which the
                    // five-child check below then treats as zero children and shows the add
                    // button.
                    childBaseList.clear();
                }
                if (list.size() > 0) {
                    childBaseList = list;
                    LinearLayoutManager manager = new LinearLayoutManager(VaccinationInfoActivity.this);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mRvBabyPhotoView.setLayoutManager(manager);
                    mRvBabyPhotoView.setAdapter(vaccineChildInfoAdapter);
                    vaccineChildInfoAdapter.setData(childBaseList);
                    // Every reload shows the first child, so no earlier selection is kept.
                    selectedPosition = -1;
                    vaccineChildInfoAdapter.setSelectedPosition(-1, false);
                    mTvBabyName.setText(childBaseList.get(0).getName());
                    mTvBabyAge.setText(childBaseList.get(0).getBirthday());
                    // Requests the first child's plan, which also makes it the latest plan child
                    // so any older plan response still in flight is ignored.
                    getChildVaccPlanData(childBaseList.get(0).getId());
                } else {
                    mRlChildList.setVisibility(View.GONE);
                    mRlNotChild.setVisibility(View.VISIBLE);
                    mLlVaccCertificateInfo.setVisibility(View.GONE);
                    mRlNotChildPromp.setVisibility(View.VISIBLE);
                    // The empty placeholder opens the add-child screen; a successful add returns
                    // under REQUEST_CODE and the list is fetched again.
                    mRlNotChild.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(VaccinationInfoActivity.this, VaccineAddBabyInfoActivity.class);
                            intent.putExtra("flag", "VaccinationInfoActivity");
                            startActivityForResult(intent, REQUEST_CODE);
                        }
                    });
                }
                /**
                 * 添加的孩子最大是5个,超过五个就不显示"+"号
                 */
                if (childBaseList != null && childBaseList.size() >= 5) {
                    mIvAddBabyPhotoView.setVisibility(View.GONE);

                } else {
                    mIvAddBabyPhotoView.setVisibility(View.VISIBLE);
                    mIvAddBabyPhotoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(VaccinationInfoActivity.this, VaccineAddBabyInfoActivity.class);
                            intent.putExtra("flag", "VaccinationInfoActivity");
                            startActivityForResult(intent, REQUEST_CODE);
                        }
                    });
                }
                ((View) mIvAddBabyPhotoView.getParent()).setVisibility(mIvAddBabyPhotoView.getVisibility());
            }
            @Override
            public void onError(Throwable e) {
                // The error path does not touch the add button's visibility, so it keeps whatever
                // state the last successful load gave it.
                super.onError(e);
                mRlChildList.setVisibility(View.GONE);
                mRlNotChild.setVisibility(View.VISIBLE);
                mLlVaccCertificateInfo.setVisibility(View.GONE);
                mRlNotChildPromp.setVisibility(View.VISIBLE);
                mRlNotChild.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(VaccinationInfoActivity.this, VaccineAddBabyInfoActivity.class);
                        intent.putExtra("flag", "VaccinationInfoActivity");
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                });
            }
        });

    }

    /**
     * 添加孩子返回处理结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies act; a cancelled add or detail screen leaves the current list and
        // selection as they are.
        if (resultCode == RESULT_OK) {
            if (requestCode==REQUEST_CODE){
                getChildBaseInfoListData();
            }else if(requestCode==VIEW_BABY_REQUEST_CODE){
                // The detail page returns personId; the matching child loses its highlight and
                // selectedPosition goes back to -1, so the next tap on it reloads instead of
                // reopening details. The list is then fetched again.
                String personId = data.getStringExtra("personId");
                if (childBaseList!=null && childBaseList.size()>0){
                    for (int i = 0; i <childBaseList.size() ; i++) {
                        // A null or unmatched personId matches no child, so only the final reload
                        // takes effect.
                        if (childBaseList.get(i).getId().equals(personId)){
                            vaccineChildInfoAdapter.setSelectedPosition(i,false);
                            selectedPosition=-1;
                        }
                    }
                }
                // The reload shows the first child again and resets selectedPosition to -1
                // whenever the list is not empty.
                getChildBaseInfoListData();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes getIntent in processExtraData read this delivery's personId
        // rather than the one the activity was first started with.
        setIntent(intent);
        processExtraData();
    }
    /**
     * Applies the same clearing of the child highlight as the detail-page reply in
     * onActivityResult, using the personId from the current intent, then fetches the child list
     * again.
     */
    private void processExtraData(){
        Intent intent =getIntent();
        String personId = intent.getStringExtra("personId");
        for (int i = 0; i <childBaseList.size() ; i++) {
            if (childBaseList.get(i).getId().equals(personId)){
                vaccineChildInfoAdapter.setSelectedPosition(i,false);
                selectedPosition=-1;
            }
        }
        getChildBaseInfoListData();
    }

    /**
     * 孩子接种疫苗计划数据
     */
    private void getChildVaccPlanData(final String childId) {
        // Recording the id before the request lets the response check below drop stale replies: if
        // child A is tapped and then child B before A's plan arrives, A's reply finds
        // latestPlanChildId equal to B and returns without touching the screen.
        latestPlanChildId = childId;
        showLoadingDialog();
        VaccineModelIml.getInstance().getRecord(childId).subscribe(new MyObserve<VaccinePlanChildBean>(this) {
            @Override
            protected void onSuccess(VaccinePlanChildBean vaccinePlanChildBean) {
                if (!childId.equals(latestPlanChildId)) {
                    return;
                }
                // shownChildId changes only when a plan loads, so plan item clicks always carry
                // the id of the child whose plan is on screen.
                shownChildId=childId;
                // A non-empty plan fills the grouped list, while a null or empty one hides the
                // list and shows the placeholder image instead.
                vaccinationList = vaccinePlanChildBean.getData();
                if (vaccinationList != null && vaccinationList.size() > 0) {
                    mRvVaccateList.setVisibility(View.VISIBLE);
                    mIvLoadingError.setVisibility(View.GONE);
                    mAdapter.setData(vaccinationList);
                } else {
                    mRvVaccateList.setVisibility(View.GONE);
                    mIvLoadingError.setVisibility(View.VISIBLE);
                }
                VaccinePlanChildBean.PlanBean planBean = vaccinePlanChildBean.getPlan();
                // A non-null diffdays chooses the planned-vaccination panel; a null one chooses
                // the not-set state, which shows the reservation record link instead.
                if (planBean.getDiffdays() != null) {
                    mRlPlanContent.setVisibility(View.VISIBLE);
                    mTvNotSetVaccinationPlay.setVisibility(View.GONE);
                    mTvReserveRecoed.setVisibility(View.GONE);
                    mTvNextVaccinationTime.setText(planBean.getTreatmenttime());
                    // The weekday from the plan is wrapped in parentheses after the date, and the
                    // day count below is shown with a 天 suffix.
                    mTvNextVaccinationWeek.setText("(" + planBean.getWeek() + ")");
                    mTvNextVaccinName.setText(planBean.getVaccinename());
                    mNotSetNow.setText("距离接种日");
                    mNextNeedle.setText(planBean.getDiffdays()+"天");
                    // vaccinetype "1" shows 一类 and "2" shows 二类; any other value, null included,
                    // shows 一类/二类, and the constant-first equals keeps a null type from throwing.
                    if ("1".equals(planBean.getVaccinetype())) {
                        mTvWeatherFee.setText("一类");
                    }else if("2".equals(planBean.getVaccinetype())){
                        mTvWeatherFee.setText("二类");
                    }else{
                        mTvWeatherFee.setText("一类/二类");
                    }

                    // The listener captures the childId of this accepted response, so tapping the
                    // panel opens the record screen of the child whose plan is displayed.
                    mRlPlanContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("childId", childId);
                            startActivity(VaccineChildResRecordActivity.class, bundle);
                        }
                    });
                } else {
                    // In the not-set state the countdown labels are replaced with fixed prompt
                    // text instead of a day count.
                    mRlPlanContent.setVisibility(View.GONE);
                    mTvNotSetVaccinationPlay.setVisibility(View.VISIBLE);
                    mTvReserveRecoed.setVisibility(View.VISIBLE);
                    mNotSetNow.setText("暂未设置");
                    mNextNeedle.setText("下一针");
                }

            }

        });
    }

    @Override
    protected int onSetLayoutId() {
        // The layout must contain every id looked up in initView, since the fields are used
        // without null checks.
        return com.briverex.patient.R.layout.activity_vaccination_info;
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the help link are handled; other views that use this listener,
        // such as the add button, fall through with no action.
        switch (v.getId()) {
            /**
             * 返回上一页
             */
            case com.briverex.patient.R.id.iv_return_previous_level:
                this.finish();
                break;
            /**
             * 说明文档
             */
            case com.briverex.patient.R.id.tv_vaccination_reference:
                Intent intent = new Intent(this, VaccineReferenceActivity.class);
                startActivity(intent);
                break;
        }
    }
}
