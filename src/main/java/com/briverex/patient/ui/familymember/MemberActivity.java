/*
 * Shows the signed-in user's family members in a list and either returns the tapped member to the
 * caller or opens it for editing. A skeleton placeholder covers the list while the member list is
 * fetched, and it is hidden when that request completes. Tapping a row's code icon opens a
 * full-screen popup whose image is filled in later by a second request. Returning from the add or
 * edit screen always reloads the list and marks this screen's result as OK, so a caller can
 * refresh too.
 */
package com.briverex.patient.ui.familymember;

import android.content.Intent;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.R;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.MemberBean;
import com.briverex.patient.common.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * The click listener handles the add button and the two back controls; row taps go through the
 * adapter's listeners instead.
 */
public class MemberActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mMemberRecycler;
    private MemberAdapter mAdapter;

    private ConstraintLayout clEmpty;
    /**
     * Read from the launching intent; it decides at tap time whether a row is returned to the
     * caller or opened for editing.
     */
    private boolean fromHome;
    private PopupWindow mPopupWindow;

    private RecyclerViewSkeletonScreen skeletonScreen;
    private static final String CODE_URL = "user/getPersonQRCode";
    /**
     * Image view of the popup built most recently; the async code request writes into whatever
     * this points to when it answers.
     */
    private ImageView ivCode;

    @Override
    public int onSetLayoutId() {
        // finish() only schedules the close, so the layout id is still returned and the view is
        // still built for a signed-out user.
        if (!isLogin()) {
            finish();
        }
        return R.layout.activity_member;
    }

    @Override
    public void initView() {
        tvTitle.setText("家庭成员信息");
        mMemberRecycler = findViewById(R.id.rv_member);
        clEmpty = findViewById(R.id.cl_empty);
        findViewById(R.id.tv_add_member).setOnClickListener(this);
        findViewById(R.id.iv_add_return).setOnClickListener(this);
        // Needs the views found above, since it attaches the adapter to mMemberRecycler.
        initData();

    }

    @Override
    public void bindEvent() {
        fromHome = getIntent().getBooleanExtra("fromHome", false);
    }


    public void initData() {

        mAdapter = new MemberAdapter(R.layout.item_member);
        LinearLayoutManager manager = new LinearLayoutManager(MemberActivity.this);
        mMemberRecycler.setLayoutManager(manager);
        mMemberRecycler.setAdapter(mAdapter);

        // Ten placeholder rows stand in for the real adapter until the request's onComplete calls
        // hide().
        skeletonScreen = Skeleton.bind(mMemberRecycler)
                .adapter(mAdapter)
                .shimmer(false)
                .frozen(false)
                .count(10)
                .load(R.layout.item_skeleton_member)
                .show();
        resquest();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MemberBean bean = (MemberBean) mAdapter.getItem(position);
                // fromHome is read when the row is tapped, not when the listener is made, so it
                // only has to be set before the first tap.
                if (fromHome) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("name", bean.getName());
                    intent2.putExtra("bean", bean);
                    setResult(RESULT_OK, intent2);
                    // Saves the chosen member as the current person in shared preferences; the ID
                    // number is stored under both "idcard" and "correctionId".
                    SharedPreferencesUtils.getInstance().putString("personId", bean.getPerson_id());
                    SharedPreferencesUtils.getInstance().putString("personName", bean.getName());
                    SharedPreferencesUtils.getInstance().putString("sex", bean.getSex());
                    SharedPreferencesUtils.getInstance().putString("idcard", bean.getId_number());
                    SharedPreferencesUtils.getInstance().putString("person_org_id", bean.getPerson_org_id());
                    SharedPreferencesUtils.getInstance().putString("correctionId", bean.getId_number());

                    finish();
                } else {
                    Intent intent = new Intent(MemberActivity.this, MemberInformationActivity.class);
                    intent.putExtra("bean", bean);
                    // Request code 2 is not checked on return: any result reloads the list in
                    // onActivityResult.
                    startActivityForResult(intent, 2);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                }
            }
        });
        mAdapter.setOnClickCodeListener(new MemberAdapter.OnClickCode() {
            @Override
            public void onClickCode(String person_id, String name) {
                popMyInfoCode(person_id, name);
            }
        });
    }

    private void popMyInfoCode(String person_id, String name) {
        // Tapping anywhere on the popup's root, or on the code image itself, dismisses it.
        View layout = LayoutInflater.from(this).inflate(R.layout.pop_myinfo_code, null);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView tvName = layout.findViewById(R.id.tvName);
        ImageView ivGender = layout.findViewById(R.id.ivSex);
        ivCode = layout.findViewById(R.id.ivCode);
        tvName.setText(name);
        layout.findViewById(R.id.ivCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // The gender icon is given the drawable currently in the activity's ivAvatar, not one
        // chosen from the member's sex.
        ivGender.setImageDrawable(ivAvatar.getDrawable());
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(tvTitle, Gravity.CENTER, 0, 0);
        // The request starts after ivCode has been assigned above, so the response lands in this
        // popup's image.
        getCode(person_id);
    }


    private void getCode(String person_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("personId", person_id);
        Type type = new TypeToken<String>() {
        }.getType();
        ApiWrapper.<String>request(HttpMethod.POST, CODE_URL, type, httpParams)
                .subscribe(new MyObserve<String>(this) {
                    @Override
                    protected void onSuccess(String obj) {
                        // Skips drawing when no popup has been built yet.
                        if (ivCode == null) {
                            return;
                        }
                        try {
                            // The response body is treated as Base64 text; its decoded bytes are
                            // handed to Glide as the image, with a placeholder until it loads.
                            // getBytes(String) declares the checked encoding exception, hence the
                            // catch.
                            Glide.with(ivCode).load(Base64.decode(obj.getBytes("UTF-8"), Base64.DEFAULT)).placeholder(R.drawable.pic_djdzk_placeholder_chart).into(ivCode);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the child returned, this screen reports OK so its own caller knows the list may
        // have changed.
        setResult(RESULT_OK);
        resquest();
    }

    /**
     * Fetches the member list; success fills the adapter, error shows the empty view, and
     * completion always hides the skeleton.
     */
    private void resquest() {
        Type type = new TypeToken<List<MemberBean>>() {
        }.getType();
        ApiWrapper.<List<MemberBean>>request(HttpMethod.POST, "person/getPersonListByUserId", type)
                .subscribe(new MyObserve<List<MemberBean>>(this) {
                    @Override
                    protected void onSuccess(List<MemberBean> memberBeans) {
                        // The empty view is shown only from onError; a successful response, even
                        // an empty list, hides it.
                        clEmpty.setVisibility(View.GONE);
                        mAdapter.setNewData(memberBeans);
                        // Attaches the real adapter again so it takes the recycler back from the
                        // skeleton placeholder.
                        mMemberRecycler.setAdapter(mAdapter);

                        // Refreshes the stored "person_org_id" from the member whose person_id
                        // matches the saved "personId"; stops at the first match and changes
                        // nothing if none match.
                        for (MemberBean bean : memberBeans) {
                            if (SharedPreferencesUtils.getInstance().getString("personId").equals(bean.getPerson_id())) {
                                SharedPreferencesUtils.getInstance().putString("person_org_id", bean.getPerson_org_id());
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        clEmpty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        skeletonScreen.hide();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_member:
                // Opens the blank form with request code 2; its return triggers the same reload as
                // editing.
                startActivityForResult(MemberInformationActivity.class, 2);
                break;
            case R.id.iv_add_return:
            case R.id.relative_navbar_leftBtn:
                finish();
                break;
        }
    }
}
