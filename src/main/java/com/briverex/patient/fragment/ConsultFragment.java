package com.briverex.patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.briverex.patient.R;
import com.briverex.patient.activity.LookngHospitalListActivity;
import com.briverex.patient.activity.MyTeamActivity;
import com.briverex.patient.activity.NewServiceRecordActivity;
import com.briverex.patient.activity.NewSingServicePackageActivity;
import com.briverex.patient.activity.SelSignedActivity;
import com.briverex.patient.activity.ServiceConfirmationActivity;
import com.briverex.patient.activity.SignStateActivity;
import com.briverex.patient.ui.vaccine.VaccineHomePageActivity;
import com.briverex.patient.activity.WebViewActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.BaseFragment;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.widget.MyScrollViewTextView;

/**
 * Menu screen that registers itself as click listener on its entries and routes each tap by view
 * id. A tap opens either a target activity or WebViewActivity with a URL and title passed in a
 * Bundle. Several entries open SelSignedActivity with a "tag" extra, "helath", "payment", "drug"
 * or "recods", that the target receives. Launches made through an Intent are followed by a
 * right-to-left slide transition. Launches through the base class's Class-taking overload are not.
 */
public class ConsultFragment extends BaseFragment implements View.OnClickListener {
    private AppCompatTextView mBmfWFindHosplitalTv;
    private AppCompatTextView mBmfwOmmmonTelTv;
    private AppCompatTextView mTest1Tv;
    private AppCompatTextView mTest2Tv;
    private AppCompatTextView mTest3Tv;
    private AppCompatTextView mTest4Tv;
    private AppCompatTextView mTestCxTv;
    private AppCompatTextView mTestNhTv;
    private AppCompatTextView mTestYzTv;
    private AppCompatTextView mQyfwTv;
    private AppCompatTextView mMbzxTv;
    private AppCompatTextView mZnyzTv;
    private AppCompatTextView mYbcxTv;
    private AppCompatTextView mChcxTv;
    private AppCompatTextView mNhczTv;
    private RelativeLayout mRlZjzx;
    private TextView mJkdthTv;
    private AppCompatTextView mJkdnTv;
    private RelativeLayout mMfwyRl;
    private AppCompatTextView mTv_jkfw_ymjz;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The activity is captured before inflation, while the fragment is attached.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_consult, null);
        initView(view);
        return view;
    }



    /**
     * Finds each menu entry and sets this fragment as its listener. Every id given a listener here
     * has a matching case in onClick; an id added here without a case falls to default and does
     * nothing.
     */
    protected void initView(@NonNull View itemView) {
        mTest1Tv = itemView.findViewById(R.id.tv_test1);
        mTest1Tv.setOnClickListener(this);
        mTest2Tv = itemView.findViewById(R.id.tv_test2);
        mTest2Tv.setOnClickListener(this);
        mTest3Tv = itemView.findViewById(R.id.tv_test3);
        mTest3Tv.setOnClickListener(this);
        mTest4Tv = itemView.findViewById(R.id.tv_test4);
        mTest4Tv.setOnClickListener(this);
        mTestCxTv = itemView.findViewById(R.id.tv_test_cx);
        mTestCxTv.setOnClickListener(this);
        // The cast requires the view at tv_jkdth to be a MyScrollViewTextView, or a
        // ClassCastException is thrown. No click listener is set on it, so it is never routed by
        // onClick.
        mJkdthTv = (MyScrollViewTextView) itemView.findViewById(R.id.tv_jkdth);
        mQyfwTv = itemView.findViewById(R.id.tv_qyfw);
        mQyfwTv.setOnClickListener(this);
        mJkdnTv = itemView.findViewById(R.id.tv_jkdn);
        mMbzxTv = itemView.findViewById(R.id.tv_mbzx);
        mMbzxTv.setOnClickListener(this);
        // tv_jkdn is looked up a second time and only then given the listener; both lookups return
        // the same view.
        mJkdnTv = itemView.findViewById(R.id.tv_jkdn);
        mJkdnTv.setOnClickListener(this);
        mZnyzTv = itemView.findViewById(R.id.tv_znyz);
        mZnyzTv.setOnClickListener(this);
        mYbcxTv = itemView.findViewById(R.id.tv_ybcx);
        mYbcxTv.setOnClickListener(this);
        mChcxTv = itemView.findViewById(R.id.tv_chcx);
        mChcxTv.setOnClickListener(this);
        mNhczTv = itemView.findViewById(R.id.tv_nhcz);
        mNhczTv.setOnClickListener(this);
        mBmfwOmmmonTelTv = itemView.findViewById(R.id.tv_bmfw_ommmon_tel);
        mBmfwOmmmonTelTv.setOnClickListener(this);
        mBmfWFindHosplitalTv = itemView.findViewById(R.id.tv_bmfW_find_hosplital);
        mBmfWFindHosplitalTv.setOnClickListener(this);
        mTv_jkfw_ymjz = itemView.findViewById(R.id.tv_jkfw_ymjz);
        mTv_jkfw_ymjz.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // intent and bundle are shared by all cases and assigned only in the cases that use them.
        Intent intent;
        Bundle bundle;

        // A switch on R.id values works because they are compile-time constants in an application
        // module.
        switch (v.getId()) {
            //签约服务
            case R.id.tv_test1:
                // These four cases use the base class's overload taking only the activity class,
                // with no transition call after it.
                startActivity(SignStateActivity.class);
                break;
            case R.id.tv_test2:
                startActivity(NewServiceRecordActivity.class);
                break;
            case R.id.tv_test3:
                startActivity(ServiceConfirmationActivity.class);
                break;
            case R.id.tv_test4:
                startActivity(MyTeamActivity.class);
                break;
            case R.id.tv_test_cx:
                intent = new Intent(getActivity(), SelSignedActivity.class);
                intent.putExtra("tag", "helath");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            // Same launch as tv_test_cx: SelSignedActivity with tag "helath".
            case R.id.tv_ybcx:
                intent = new Intent(getActivity(), SelSignedActivity.class);
                intent.putExtra("tag", "helath");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            //签约服务
            case R.id.tv_qyfw:
                intent = new Intent(getActivity(), NewSingServicePackageActivity.class);
                startActivity(intent);
                // overridePendingTransition applies to the startActivity call just before it, so
                // it must stay right after that call.
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            //参合查询
            case R.id.tv_chcx:
                bundle = new Bundle();
                // A fixed address, unlike the common-phone entry, which gets its base address from
                // IpManager.
                bundle.putString("mUrl", "http://203.0.113.10:7060/wisdom/weixin/queryPerson/queryPerson.jsp");
                bundle.putString("mTitle", "参合查询");
                startActivity(WebViewActivity.class, bundle);

                break;
            //年合缴费
            case R.id.tv_nhcz:
                intent = new Intent(getActivity(), SelSignedActivity.class);
                // Same target as the "helath" entries; only the tag value differs, so
                // SelSignedActivity receives "payment" here.
                intent.putExtra("tag", "payment");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            //慢病专项
            case R.id.tv_mbzx:
                intent = new Intent(getActivity(), SelSignedActivity.class);
                intent.putExtra("tag", "drug");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            //智能预诊
            case R.id.tv_znyz:
                bundle = new Bundle();
                bundle.putString("mUrl", "https://robot-lib-achieve.kangfuzi.com/?app_id=YOUR_APP_ID");
                bundle.putString("mTitle", "智能预诊");
                startActivity(WebViewActivity.class, bundle);
                break;
            //就诊档案
            case R.id.tv_jkdn:
                intent = new Intent(getActivity(), SelSignedActivity.class);
                intent.putExtra("tag", "recods");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            //常用电话
            case R.id.tv_bmfw_ommmon_tel:
                bundle = new Bundle();
                // Needs a user info bean from BaseApplication; its token is Base64-encoded and
                // appended as the only query parameter. For example, a base address of B becomes
                // B?token=<encoded token>.
                bundle.putString("mUrl", IpManager.getInstance().getIp(HttpConstant.COMMMON_TEL)+"?token=" +
                        Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()));
                bundle.putString("mTitle", "常用电话");
                startActivity(WebViewActivity.class, bundle);

                break;
            //医院地址查询
            case R.id.tv_bmfW_find_hosplital:
                // Uses its own local Intent instead of the shared one; the launch works the same
                // way.
                Intent intent1 = new Intent(getActivity(), LookngHospitalListActivity.class);
                startActivity(intent1);
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            //疫苗接种
            case R.id.tv_jkfw_ymjz:
                // The Intent is built inline; the slide transition still follows, as for the other
                // Intent launches.
                startActivity(new Intent(getActivity(), VaccineHomePageActivity.class));
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                break;
            // Taps on any other view are ignored.
            default:
                break;

        }

    }
}
