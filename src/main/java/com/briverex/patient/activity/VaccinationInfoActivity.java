/*
 * Shows the signed-in user's children and the vaccination plan of one of them. initView binds the
 * views. initData builds both adapters, wires their click listeners and requests the child list. A
 * successful list load fills a horizontal strip, shows the first child and asks
 * getChildVaccPlanData for that child's plan, which fills the sectioned vaccine list and the
 * next-dose panel. The list is loaded again when an add page or a child detail page returns with
 * RESULT_OK, and on a new intent. Shared fields (childBaseList, selectedPosition,
 * latestPlanChildId, shownChildId, vaccinationList) tie the callbacks together, and
 * latestPlanChildId makes sure only the newest plan response is applied.
 */
package com.briverex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.adapter.VaccineChildInfoAdapter;
import com.briverex.patient.adapter.VaccineInfoAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.VaccineBabyListBean;
import com.briverex.patient.bean.VaccinePlanChildBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.DefinedCircleView;
import com.briverex.patient.utils.IpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 疫苗接种信息
 */
public class VaccinationInfoActivity extends BaseActivity {
    /**
     * Request code for the add-child page; a RESULT_OK return with it triggers a full reload of
     * the child list.
     */
    public static int REQUEST_CODE = 1;
    /**
     * Request code for the child detail page; a RESULT_OK return with it deselects the child that
     * page reports and reloads the list.
     */
    public static int VIEW_BABY_REQUEST_CODE = 2;
    private ImageView mIvReturnPreviousLevel;
    private TextView mTvVaccinationReference;
    private DefinedCircleView mDcvBabyPhoto;
    private TextView mTvBabyName;
    private TextView mTvBabyAge;
    private RelativeLayout mRlPlanContent;
    private TextView mTvNotSetVaccinationPlay;
    private TextView mTvNextVaccinationTime;
    private TextView mTvNextVaccinationWeek;
    private TextView mTvNextVaccinName;
    private TextView mNotSetNow;
    private TextView mNextNeedle;
    private TextView mTvWeatherFee;
    private VaccineInfoAdapter mAdapter;
    private RecyclerView mRvVaccateList;
    private ImageView mIvLoadingError;
    private RecyclerView mRvBabyPhotoView;
    private ImageView mIvAddBabyPhotoView;
    private RelativeLayout mRlChildList;
    private RelativeLayout mRlNotChild;
    /**
     * Replaced by the response list on each successful load, and passed to the strip adapter, so
     * its indices match the adapter positions used in the click handlers.
     */
    private List<VaccineBabyListBean.DataBean> childBaseList = new ArrayList<>();
    private VaccineChildInfoAdapter vaccineChildInfoAdapter;
    /**
     * Sections of the shown plan; the item and info listeners index it by section and then by
     * position, so it must hold the same data the plan adapter displays.
     */
    private List<VaccinePlanChildBean.DataBean.DateBean> vaccinationList = new ArrayList<>();
    private String mark;
    /**
     * -1 means no child is selected; a tap sets it, and a reload, a detail-page return or a new
     * intent resets it.
     */
    int selectedPosition = -1;
    /**
     * Child whose plan is on screen. It is set only when a plan response is applied and stays null
     * until the first one arrives.
     */
    private String shownChildId;
    /**
     * Child id of the most recent plan request. Responses for any other child are ignored.
     */
    private String latestPlanChildId;
    private boolean childIsSel = false;
    private RelativeLayout mRlNotChildPromp;
    /**
     * 疫苗证信息
     */
    private LinearLayout mLlVaccCertificateInfo;
    /**
     * Visible only when the loaded plan has no next dose set.
     */
    private TextView mTvReserveRecoed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccination_info);

    }

    @Override
    public void initView() {
        // The base navbar is hidden because this layout carries its own back button, handled in
        // onClick.
        getRelativeNavbar().setVisibility(View.GONE);
        mIvReturnPreviousLevel = (ImageView) findViewById(R.id.iv_return_previous_level);
        mTvVaccinationReference = (TextView) findViewById(R.id.tv_vaccination_reference);
        mRvBabyPhotoView = (RecyclerView) findViewById(R.id.rv_baby_photo_view);
        mIvAddBabyPhotoView = (ImageView) findViewById(R.id.iv_add_baby);
        // The activity's onClick has no case for this id. A successful list load replaces this
        // listener with one that opens the add page.
        mIvAddBabyPhotoView.setOnClickListener(this);
        mTvBabyName = (TextView) findViewById(R.id.tv_baby_name);
        mTvBabyAge = (TextView) findViewById(R.id.tv_baby_age);
        mRlPlanContent = findViewById(R.id.rl_plan_content);
        mTvNotSetVaccinationPlay = findViewById(R.id.tv_not_set_vaccination_play);
        mTvNextVaccinationTime = findViewById(R.id.tv_next_vaccination_time);
        mTvNextVaccinationWeek = findViewById(R.id.tv_next_vaccination_week);
        mTvNextVaccinName = findViewById(R.id.tv_next_vaccin_name);
        mTvWeatherFee = findViewById(R.id.tv_weather_fee);
        mNotSetNow = findViewById(R.id.not_set_now);
        mNextNeedle = findViewById(R.id.next_poneedle);
        mRvVaccateList = findViewById(R.id.rv_vaccate_list);
        mIvLoadingError = findViewById(R.id.iv_loading_error);
        mRlChildList = findViewById(R.id.rl_child_list);
        mRlNotChild = findViewById(R.id.rl_not_child);
        mRlNotChildPromp = findViewById(R.id.rl_not_child_prompt);
        mLlVaccCertificateInfo = findViewById(R.id.ll_vaccination_certificate_info);
        mTvReserveRecoed = findViewById(R.id.tv_reserve_recoed);
        mTvVaccinationReference.setOnClickListener(this);
        mIvReturnPreviousLevel.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Created before the list request so the success callback can attach it to the strip.
        vaccineChildInfoAdapter = new VaccineChildInfoAdapter(this);
        // Starts the first load, whose success shows the first child and then requests that
        // child's plan.
        getChildBaseInfoListData();
        mAdapter = new VaccineInfoAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRvVaccateList.setLayoutManager(manager);
        mRvVaccateList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        vaccineChildInfoAdapter.setOnItemClickListener(new VaccineChildInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the child that is already selected opens its detail page, and tapping
                // any other child selects it and loads its plan. Because selectedPosition starts at
                // -1, the first tap on any child only selects it.
                if (position == selectedPosition) {
                    Intent intent = new Intent(VaccinationInfoActivity.this, VaccineViewBabyInfoActivity.class);
                    intent.putExtra("id", childBaseList.get(position).getId());
                    intent.putExtra("mark", VaccinationInfoActivity.this.getClass().getSimpleName());
                    startActivityForResult(intent, VIEW_BABY_REQUEST_CODE);
                } else if (position != selectedPosition) {
                    mTvBabyName.setText(childBaseList.get(position).getName());
                    mTvBabyAge.setText(childBaseList.get(position).getBirthday());
                    String childId = childBaseList.get(position).getId();
                    // The plan is requested before selectedPosition changes, and the response is
                    // matched by child id rather than by position.
                    getChildVaccPlanData(childId);
                    selectedPosition = position;
                    // Passes true when selecting. The reset paths pass false.
                    vaccineChildInfoAdapter.setSelectedPosition(position, true);
                    childIsSel = true;
                }
            }
        });
        mAdapter.setOnItemClickListener(new VaccineInfoAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int section, int postion) {
                // Uses the child whose plan is displayed, not the newest tap. Until the newer
                // response arrives, the hospital list gets the child whose vaccines are actually
                // listed.
                String personId = shownChildId;
                // section picks the group in vaccinationList and postion the vaccine inside it.
                String strVaccineId = vaccinationList.get(section).getDatas().get(postion).getVaccineId();
                Bundle bundle = new Bundle();
                bundle.putString("mark", "VaccinationInfoActivity");
                bundle.putString("personId", personId);
                bundle.putString("vaccineId", strVaccineId);
                startActivity(VaccineHospitalListActivity.class, bundle);
            }
        });
        mAdapter.setOnInfoClickListener(new VaccineInfoAdapter.OnInfoClickListener() {
            @Override
            public void OnInfoClick(int section, int postion) {
                String strVaccineId = vaccinationList.get(section).getDatas().get(postion).getVaccineId();
                String strVaccineName = vaccinationList.get(section).getDatas().get(postion).getVaccineName();
                Bundle bundle = new Bundle();
                bundle.putString("mark", "VaccinationInfoActivity");
                bundle.putString("vaccineId", strVaccineId);
                bundle.putString("vaccineName", strVaccineName);
                startActivity(VaccineDetailActivity.class, bundle);
            }
        });
    }


    /**
     * 查询儿童 列表基本信息
     */
    private void getChildBaseInfoListData() {
        // The token is Base64-encoded before sending. isSpliceUrl(true) makes OkGo put the params
        // on the URL of this POST, and tag(this) groups the request under this activity.
        OkGo.<VaccineBabyListBean>post(IpManager.getInstance().getIp(HttpConstant.GET_CHILD_INFO_LIST)).isSpliceUrl(true).tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<VaccineBabyListBean>(VaccineBabyListBean.class, this) {
                    @Override
                    public void onSuccess(Response<VaccineBabyListBean> response) {
                        mRlChildList.setVisibility(View.VISIBLE);
                        mRlNotChild.setVisibility(View.GONE);
                        mLlVaccCertificateInfo.setVisibility(View.VISIBLE);
                        mRlNotChildPromp.setVisibility(View.GONE);
                        // Clears the old list object, which the strip adapter still holds until
                        // setData below, and then the field switches to the response's own list.
                        if (childBaseList != null) {
                            childBaseList.clear();
                        }
                        childBaseList = response.body().getData();
                        LinearLayoutManager llmanager = new LinearLayoutManager(VaccinationInfoActivity.this);
                        llmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        mRvBabyPhotoView.setLayoutManager(llmanager);
                        mRvBabyPhotoView.setAdapter(vaccineChildInfoAdapter);
                        vaccineChildInfoAdapter.setData(childBaseList);
                        // Every reload shows the first child, so no earlier selection is kept.
                        selectedPosition = -1;
                        vaccineChildInfoAdapter.setSelectedPosition(-1, false);
                        // The add button is shown only while there are fewer than five children.
                        // With 4 it shows, with 5 it hides.
                        if (childBaseList.size() < 5) {
                            mIvAddBabyPhotoView.setVisibility(View.VISIBLE);
                            // A fresh listener is installed on every load that shows the button,
                            // replacing the one set in initView.
                            mIvAddBabyPhotoView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(VaccinationInfoActivity.this, VaccineAddBabyInfoActivity.class);
                                    intent.putExtra("flag", "VaccinationInfoActivity");
                                    startActivityForResult(intent, REQUEST_CODE);
                                }
                            });
                        } else {
                            mIvAddBabyPhotoView.setVisibility(View.GONE);
                        }

                        // The header shows child 0 while selectedPosition stays -1, so the first
                        // tap on child 0 selects it rather than opening its details.
                        mTvBabyName.setText(childBaseList.get(0).getName());
                        mTvBabyAge.setText(childBaseList.get(0).getBirthday());
                        String childId = childBaseList.get(0).getId();
                        // Loads the plan for the child now in the header.
                        getChildVaccPlanData(childId);
                    }

                    @Override
                    public void onError(Response<VaccineBabyListBean> response) {
                        super.onError(response);
                        // Hides the strip and shows the empty-state views; each load, success or
                        // error, sets all four visibilities together.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns act. A cancelled add or detail page leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // A child may have been added, so the strip and the header are rebuilt from the
                // server.
                getChildBaseInfoListData();
            } else if (requestCode == VIEW_BABY_REQUEST_CODE) {
                // The returning page reports which child it showed. That child is deselected and
                // selectedPosition is reset, so the next tap on it selects it again instead of
                // reopening its details.
                String selChildId = data.getStringExtra("personId");
                // Scans every entry without stopping at the first match, and resets
                // selectedPosition whenever the id is found.
                for (int i = 0; i < childBaseList.size(); i++) {
                    if (childBaseList.get(i).getId().equals(selChildId)) {
                        vaccineChildInfoAdapter.setSelectedPosition(i, false);
                        selectedPosition = -1;
                    }
                }
                // The reload then shows the first child again, whichever child was tapped before.
                getChildBaseInfoListData();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent in processExtraData reads its extras and not the
        // ones from launch.
        setIntent(intent);
        processExtraData();
    }

    private void processExtraData() {
        // Same deselect-and-reload steps as a detail-page return, driven by the personId extra of
        // the new intent.
        String spendChildId = getIntent().getStringExtra("personId");
        for (int i = 0; i < childBaseList.size(); i++) {
            if (childBaseList.get(i).getId().equals(spendChildId)) {
                vaccineChildInfoAdapter.setSelectedPosition(i, false);
                selectedPosition = -1;
            }
        }
        getChildBaseInfoListData();
    }

    /**
     * 查询儿童 疫苗&接种记录
     */
    private void getChildVaccPlanData(String childId) {
        // Recorded before sending, so any response for a different child can be recognised later.
        // For example, if child A is tapped and then child B, and A's response arrives last, A is
        // not equal to latestPlanChildId B and that response is dropped.
        latestPlanChildId = childId;
        OkGo.<VaccinePlanChildBean>post(IpManager.getInstance().getIp(HttpConstant.GET_VACCINATION_RECOED)).isSpliceUrl(true).tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("personId", Base64.encode(childId))
                .execute(new JsonCallback<VaccinePlanChildBean>(VaccinePlanChildBean.class, this) {
                    @Override
                    public void onSuccess(Response<VaccinePlanChildBean> response) {
                        // childId is the value captured by this callback, so the check compares
                        // this response's child against the most recent request.
                        if (!childId.equals(latestPlanChildId)) {
                            return;
                        }
                        VaccinationInfoActivity.this.shownChildId = childId;
                        // The vaccine sections sit inside the nested data object of the response.
                        vaccinationList = response.body().getData().getData();
                        // A null or empty list hides the recycler and shows the error image. The
                        // adapter keeps whatever it showed before, hidden.
                        if (vaccinationList != null && vaccinationList.size() > 0) {
                            mRvVaccateList.setVisibility(View.VISIBLE);
                            mIvLoadingError.setVisibility(View.GONE);
                            mAdapter.setData(vaccinationList);
                        } else {
                            mRvVaccateList.setVisibility(View.GONE);
                            mIvLoadingError.setVisibility(View.VISIBLE);
                        }

                        // Next-dose details are read from the same response.
                        VaccinePlanChildBean.DataBean.PlanBean plan = response.body().getData().getPlan();
                        // A non-null day count is what marks a plan as set. Without it the panel
                        // shows the not-set texts.
                        if (plan.getDiffdays() != null) {
                            mRlPlanContent.setVisibility(View.VISIBLE);
                            mTvNotSetVaccinationPlay.setVisibility(View.GONE);
                            mTvReserveRecoed.setVisibility(View.GONE);
                            mTvNextVaccinationTime.setText(plan.getTreatmenttime());
                            // The weekday is wrapped in parentheses, so "Mon" shows as "(Mon)".
                            mTvNextVaccinationWeek.setText("(" + plan.getWeek() + ")");
                            mTvNextVaccinName.setText(plan.getVaccinename());
                            mNotSetNow.setText("距离接种日");
                            // Shown as the number followed by 天, so 12 becomes "12天".
                            mNextNeedle.setText(plan.getDiffdays() + "天");
                            // Type 1 shows free and types 2 or 3 show charged. Any other value
                            // leaves the fee text from an earlier response.
                            if ("1".equals(plan.getVaccinetype())) {  //1-免费，2、3-收费
                                mTvWeatherFee.setText("免费");
                            } else if ("2".equals(plan.getVaccinetype()) || "3".equals(plan.getVaccinetype())) {
                                mTvWeatherFee.setText("收费");
                            }
                            // The listener captures this response's childId, so the record page
                            // opens for the child whose plan is shown.
                            mRlPlanContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("childId", childId);
                                    startActivity(VaccineChildResRecordActivity.class, bundle);
                                }
                            });

                        } else {
                            // No plan is set, so the panel is hidden and the prompt texts are
                            // shown instead.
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
    public void onClick(View view) {
        // The base handler runs first. This switch only adds the reference and back buttons.
        super.onClick(view);
        switch (view.getId()) {
            //疫苗接种参考
            case R.id.tv_vaccination_reference:
                startActivity(new Intent(VaccinationInfoActivity.this, VaccineReferenceActivity.class));
                break;
            //返回上一界面
            case R.id.iv_return_previous_level:
                // Closes this screen. The layout's own back button stands in for the hidden
                // navbar.
                finish();
                break;
            default:
                break;
        }
    }
}
