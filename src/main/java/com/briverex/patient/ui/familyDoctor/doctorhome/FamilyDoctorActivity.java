/*
 * Shows the family-doctor home screen: a main list of service packages whose header holds shortcut
 * buttons, a list of recommended organizations and an empty-state placeholder. initView builds the
 * header and the adapters, then getData fetches one bundle from FamilyDoctorModelIml; its packages
 * fill fwbAdapter and its hospitals fill qyjgAdapter. Skeleton placeholder rows cover both lists
 * until that request completes. onResume refreshes the cart badge from OrderModelIml when a token
 * is stored. Item and button clicks open detail, list, signing and cart screens, passing an "id"
 * or a "tag" extra.
 */
package com.briverex.patient.ui.familyDoctor.doctorhome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.FamilyDoctorBean;
import com.briverex.patient.bean.OrgBean;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.bean.ShopCarBean;
import com.briverex.patient.filter.OnClickListenerWrapper;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.module.FamilyDoctorModelIml;
import com.briverex.patient.module.OrderModelIml;
import com.briverex.patient.ui.familyDoctor.organization.OrganiDetailActivity;
import com.briverex.patient.ui.familyDoctor.organization.OrganizationRecommendActivity;
import com.briverex.patient.ui.familyDoctor.servicepackage.ServicePackageDetailActivity;
import com.briverex.patient.ui.familyDoctor.servicepackage.ServicePackageListActivity;
import com.briverex.patient.ui.familyDoctor.shoppingcar.ShoppingCarActivity;
import com.briverex.patient.ui.familyDoctor.sign.MySignActivity;

public class FamilyDoctorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * rvFwbtj is the outer list carrying the header; rvQyjg and rvEmpty are found inside that
     * inflated header, not in the activity layout.
     */
    private RecyclerView rvFwbtj, rvQyjg, rvEmpty;
    private FamilyDoctorFWBAdapter fwbAdapter;
    private FamilyDoctorQYJGAdapter qyjgAdapter;
    /**
     * Never given data, so it always renders its empty view; getData only toggles rvEmpty's
     * visibility to show or hide that placeholder.
     */
    private FamilyDoctorQYJGAdapter emptyAdapter;
    private TextView mTvShoppingNum;
    /**
     * Both placeholder screens are created in initHeaderView and hidden in getData's onComplete.
     */
    private RecyclerViewSkeletonScreen skeletonScreenSign;
    private RecyclerViewSkeletonScreen skeletonScreenPack;

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_family_doctor;
    }

    @Override
    protected void initView() {
        tvTitle.setText("家庭医生");
        findViewById(R.id.tv_back).setOnClickListener(this);
        rvFwbtj = findViewById(R.id.rv_family_doctor_fwbtj);
        rvFwbtj.setLayoutManager(new LinearLayoutManager(this));

        fwbAdapter = new FamilyDoctorFWBAdapter(R.layout.item_family_doctor_fwb);

        qyjgAdapter = new FamilyDoctorQYJGAdapter(R.layout.item_family_doctor_qyjg);
        emptyAdapter = new FamilyDoctorQYJGAdapter(R.layout.item_family_doctor_qyjg);

        // Inflated with a null parent because the adapter attaches it as a header view.
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_header_family_doctor, null);
        fwbAdapter.addHeaderView(inflate);
        // Must run before getData, since the request callbacks use rvEmpty and both skeleton
        // screens, which are only assigned here.
        initHeaderView(inflate);
        getData();

        mTvShoppingNum = findViewById(R.id.tv_shopping_num);
        findViewById(R.id.iv_shopping_car).setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View view) {
                startActivity(new Intent(FamilyDoctorActivity.this, ShoppingCarActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    public void getData() {
        showLoadingDialog();
        FamilyDoctorModelIml
                .getInstance()
                .getMain()
                .subscribe(new MyObserve<FamilyDoctorBean>(this) {
                    @Override
                    protected void onSuccess(FamilyDoctorBean bean) {
                        // The placeholder shows only when the response has no packages; hospitals
                        // go to qyjgAdapter either way, and its own empty view covers an empty
                        // hospital list.
                        if (bean.getService_packs().isEmpty()) {
                            rvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            rvEmpty.setVisibility(View.GONE);
                        }
                        fwbAdapter.setNewData(bean.getService_packs());
                        qyjgAdapter.setNewData(bean.getHospitals());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The placeholders are removed on completion, after onSuccess has already
                        // filled both adapters.
                        skeletonScreenSign.hide();
                        skeletonScreenPack.hide();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a stored token the request is skipped, and the badge keeps whatever text it
        // already had.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getToken()))
            getShoppingCarNum();
    }

    //请求购物车数量
    private void getShoppingCarNum() {
        OrderModelIml
                .getInstance()
                .getList()
                .subscribe(new MyObserve<ShopCarBean>(FamilyDoctorActivity.this) {
                    @Override
                    protected void onSuccess(ShopCarBean bean) {
                        // The total is shown unformatted, so a total of 3 displays "3".
                        mTvShoppingNum.setText(String.valueOf(bean.getTotal()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request resets the badge to "0" instead of leaving an older
                        // count on screen.
                        mTvShoppingNum.setText("0");
                    }
                });
    }

    private void initHeaderView(View view) {
        view.findViewById(R.id.iv_doctor_hmqy).setOnClickListener(this);
        view.findViewById(R.id.iv_doctor_gxhqy).setOnClickListener(this);
        view.findViewById(R.id.iv_doctor_wdqy).setOnClickListener(this);
        view.findViewById(R.id.tv_doctor_qyjg_more).setOnClickListener(this);
        view.findViewById(R.id.tv_doctor_fwb_more).setOnClickListener(this);
        rvQyjg = view.findViewById(R.id.rv_family_doctor_qyjgtj);
        rvEmpty = view.findViewById(R.id.rvEmpty);
        rvQyjg.setLayoutManager(new LinearLayoutManager(this));
        rvEmpty.setLayoutManager(new LinearLayoutManager(this));
        // Each empty view appears whenever its adapter holds no items.
        qyjgAdapter.setEmptyView(View.inflate(this, R.layout.item_tip, null));
        emptyAdapter.setEmptyView(View.inflate(this, R.layout.item_tip_fwb, null));
        rvQyjg.setAdapter(qyjgAdapter);
        rvEmpty.setAdapter(emptyAdapter);
        rvFwbtj.setAdapter(qyjgAdapter);
        // show() fills rvQyjg with ten placeholder rows of the given layout, with shimmer off;
        // hide() sets qyjgAdapter on it.
        skeletonScreenSign = Skeleton.bind(rvQyjg)
                .adapter(qyjgAdapter)
                .shimmer(false)
                .frozen(false)
                .count(10)
                .load(R.layout.item_skeleton_sign_orgni)
                .show();
        // The same skeleton applies to the outer list; on hide(), rvFwbtj gets fwbAdapter,
        // including the header built above, as its adapter.
        skeletonScreenPack = Skeleton.bind(rvFwbtj)
                .adapter(fwbAdapter)
                .shimmer(false)
                .frozen(false)
                .count(10)
                .load(R.layout.item_skeleton_pack)
                .show();
    }

    @Override
    protected void bindEvent() {
        fwbAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The clicked row is cast to ServicePackageBean, and its id is passed under the
                // "id" key to the package detail screen.
                bundle.putString("id", ((ServicePackageBean) fwbAdapter.getItem(position)).getId());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(FamilyDoctorActivity.this, ServicePackageDetailActivity.class);
                startActivity(intent);
            }
        });

        qyjgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Organization rows pass getH_id under the same "id" key, but open the
                // organization detail screen instead.
                bundle.putString("id", ((OrgBean) qyjgAdapter.getItem(position)).getH_id());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(FamilyDoctorActivity.this, OrganiDetailActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_doctor_hmqy:
                // The three package-list shortcuts open the same screen and differ only in the
                // "tag" extra: "3" here, "4" next, and "1" for the more link.
                startActivity(new Intent(this, ServicePackageListActivity.class).putExtra("tag", "3"));
                break;
            case R.id.iv_doctor_gxhqy:
                startActivity(new Intent(this, ServicePackageListActivity.class).putExtra("tag", "4"));
                break;
            //我的签约
            case R.id.iv_doctor_wdqy:
                startActivity(new Intent(this, MySignActivity.class));
                break;
            //医院的更多页面
            case R.id.tv_doctor_qyjg_more:
                startActivity(new Intent(this, OrganizationRecommendActivity.class));
                break;
            //套餐服务包
            case R.id.tv_doctor_fwb_more:
                startActivity(new Intent(this, ServicePackageListActivity.class).putExtra("tag", "1"));
                break;
            default:
                break;
        }
    }
}
