/*
 * Shows one organization's profile. The id passed in the launching intent is used to fetch its
 * details, which fill the header views and the service package list. The fetched bean is kept in a
 * field so the detail and phone buttons can reuse it, and until the fetch succeeds those buttons
 * do nothing. Taps pass ids or fields on to the service package, introduction and team screens
 * through Bundle extras.
 */
package com.briverex.patient.ui.familyDoctor.organization;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briverex.patient.R;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.GlideApp;
import com.briverex.patient.bean.OrgInfoBean;
import com.briverex.patient.module.FamilyDoctorModelIml;
import com.briverex.patient.ui.familyDoctor.doctorhome.FamilyDoctorFWBAdapter;
import com.briverex.patient.ui.familyDoctor.servicepackage.ServicePackageDetailActivity;
import com.briverex.patient.utils.StatusBarUtil;

public class OrganiDetailActivity extends BaseActivity {
    private ImageView mImageViewAvatar;
    private RecyclerView mRvOrgni;
    private TextView mTextViewName;
    private TextView mTextViewAddress;
    /**
     * Organization id read from the "id" extra. It is sent to the detail request and forwarded
     * unchanged to the team screen.
     */
    private String id;
    /**
     * Null until the info request succeeds, so every handler that reads it checks for null first.
     */
    private OrgInfoBean orgInfoBean;
    private FamilyDoctorFWBAdapter fwbAdapter;

    @Override
    protected int onSetLayoutId() {
        return R.layout.activity_org_detail;
    }

    @Override
    protected void initView() {
        head.setVisibility(View.GONE);
        StatusBarUtil.setStatusBarColor(this, R.color.bg_orgni_head);
        id = getIntent().getStringExtra("id");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.textViewDetail).setOnClickListener(this);
        findViewById(R.id.textViewTeam).setOnClickListener(this);
        findViewById(R.id.textViewTel).setOnClickListener(this);
        mTextViewName = findViewById(R.id.textViewName);
        mTextViewAddress = findViewById(R.id.textViewAddress);
        mImageViewAvatar = findViewById(R.id.imageViewAvatar);
        mRvOrgni = findViewById(R.id.rv_orgni_detail);
        mRvOrgni.setLayoutManager(new LinearLayoutManager(this));
        fwbAdapter = new FamilyDoctorFWBAdapter(R.layout.item_family_doctor_fwb);
        mRvOrgni.setAdapter(fwbAdapter);
        fwbAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Sends the tapped service package's id as "id". The position indexes the data set
                // by setNewData in bindEvent.
                bundle.putString("id",fwbAdapter.getItem(position).getId());
                startActivity(ServicePackageDetailActivity.class,bundle);
            }
        });
    }

    @Override
    protected void bindEvent() {
        // Uses the id captured in initView, so the views and adapter must already exist when this
        // runs.
        showLoadingDialog();
        FamilyDoctorModelIml.getInstance().getOrgInfo(id).subscribe(new MyObserve<OrgInfoBean>(this) {
            @Override
            protected void onSuccess(OrgInfoBean bean) {
                orgInfoBean = bean;
                mTextViewName.setText(bean.getDetail().getName());
                mTextViewAddress.setText(bean.getDetail().getAddress());
                // The avatar is circle-cropped, and the placeholder is shown while the image
                // loads.
                GlideApp.with(mImageViewAvatar)
                        .load(bean.getDetail().getImg_url())
                        .circleCrop()
                        .placeholder(R.drawable.pic_tsfw_placeholde_chart)
                        .into(mImageViewAvatar);
                // Replaces the whole list with the organization's service packages. Each row's id
                // drives the item click set in initView.
                fwbAdapter.setNewData(bean.getService_packs());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.textViewDetail:
                // Taps before the info has loaded are ignored rather than opening an empty
                // introduction.
                if (orgInfoBean == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                // The keys img, name and introduce match what OrganiIntroduceActivity reads.
                bundle.putString("img", orgInfoBean.getDetail().getImg_url());
                bundle.putString("name", orgInfoBean.getDetail().getName());
                bundle.putString("introduce", orgInfoBean.getDetail().getIntroduce());
                startActivity(OrganiIntroduceActivity.class, bundle);
                break;
            case R.id.textViewTel:
                callPhone();
                break;
            case R.id.textViewTeam:
                // Needs only the id from the intent, so this works even before the info request
                // returns. The type is fixed to "1".
                Bundle bundle1 = new Bundle();
                bundle1.putString("id", id);
                bundle1.putString("type","1");
                startActivity(TeamIntroduceActivity.class, bundle1);
                break;
        }
    }

    private void callPhone() {
        if (orgInfoBean == null) {
            return;
        }
        // ACTION_DIAL opens the dialer with the hotline filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + orgInfoBean.getDetail().getHotline());
        intent.setData(data);
        startActivity(intent);
    }
}
