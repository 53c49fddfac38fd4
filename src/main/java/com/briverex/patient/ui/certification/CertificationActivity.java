/*
 * Shows the user's real-name verification data and a popup with a personal QR code. bindEvent
 * loads the name, ID number and validity period from the server. Tapping the viewBg view opens a
 * full-screen popup and then requests the code image, which is Base64-decoded into ivCode. ivCode
 * and mPopupWindow are fields shared between the popup builder, its click handlers and the network
 * callback.
 */
package com.briverex.patient.ui.certification;

import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.R;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.bean.IDCardBean;
import com.briverex.patient.common.SharedPreferencesUtils;
import com.briverex.patient.utils.IDUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class CertificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Endpoint that returns the QR code image as a Base64 string.
     */
    private static final String CODE_URL = "user/getPersonQRCode";
    private ImageView mImageViewAvatar;
    private TextView mTextViewName;
    private TextView mTextViewIDCardNumber;
    private TextView mTextViewContent;
    private TextView mTextViewReset;
    private PopupWindow mPopupWindow;

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_certification;
    }

    @Override
    public void initView() {
        tvTitle.setText("实名认证");
        mImageViewAvatar = findViewById(R.id.ivAvatar);
        mTextViewName = findViewById(R.id.textViewName);
        mTextViewIDCardNumber = findViewById(R.id.textViewIDCardNumber);
        mTextViewContent = findViewById(R.id.textViewContent);
        mTextViewReset = findViewById(R.id.textViewReset);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.viewBg).setOnClickListener(this);
    }

    @Override
    public void bindEvent() {
        showLoadingDialog();
        Type type = new TypeToken<IDCardBean>() {
        }.getType();
        ApiWrapper.<IDCardBean>request(HttpMethod.POST, "user/getPersonInformation", type)
                .subscribe(new MyObserve<IDCardBean>(this) {
                    @Override
                    protected void onSuccess(IDCardBean idCardBean) {
                        mTextViewName.setText(idCardBean.getName());
                        // The ID number goes through IDUtil.getsfzyc before it is displayed.
                        mTextViewIDCardNumber.setText(IDUtil.getsfzyc(idCardBean.getId_number()));
                        // Shows "有效期" followed by the start date, a hyphen and the end date,
                        // exactly as the server sends them.
                        mTextViewContent.setText("有效期" + idCardBean.getId_card_start_date() + "-" + idCardBean.getId_card_end_date());
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.textViewReset:
                finish();
                break;
            case R.id.viewBg:
                popMyInfoCode();
                break;
        }
    }

    /**
     * Each call inflates a new popup and reassigns mPopupWindow, so both dismiss handlers close
     * the latest popup.
     */
    private void popMyInfoCode() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_myinfo_code, null);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView tvName = view.findViewById(R.id.tvName);
        ImageView ivSex = view.findViewById(R.id.ivSex);
        ivCode = view.findViewById(R.id.ivCode);

        ivCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        ivSex.setImageDrawable(ivAvatar.getDrawable());
        // The popup copies the name already shown on screen, so it is empty if the info request
        // has not returned yet.
        tvName.setText(mTextViewName.getText().toString());
        // The popup fills the whole window; a tap on its root or on the code image dismisses it.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mTextViewName, Gravity.CENTER, 0, 0);

        // The code is requested after ivCode is assigned, so the callback has a view to load into.
        getCode();
    }

    private ImageView ivCode;

    private void getCode() {
        HttpParams params = new HttpParams();
        // The code is requested for the person id kept in shared preferences.
        params.put("personId", SharedPreferencesUtils.getInstance().getPersonId());
        Type type = new TypeToken<String>() {
        }.getType();
        ApiWrapper.<String>request(HttpMethod.POST, CODE_URL, type, params)
                .subscribe(new MyObserve<String>(this) {
                    @Override
                    protected void onSuccess(String string) {
                        // Skips loading if ivCode has not been set.
                        if (ivCode != null) {
                            try {
                                // getBytes(String) declares UnsupportedEncodingException, but
                                // UTF-8 is a standard charset every Java platform supports; the
                                // decoded bytes are loaded as an image, with the placeholder shown
                                // until then.
                                Glide.with(ivCode).load(Base64.decode(string.getBytes("UTF-8"), Base64.DEFAULT))
                                        .placeholder(R.drawable.pic_djdzk_placeholder_chart)
                                        .into(ivCode);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }
}
