/*
 * Runs real-name verification from an ID card: tapping either card image opens the OCR camera,
 * onActivityResult picks the side from the echoed content type, recIDCard reads the fields, and
 * upload stores the photo on the server and keeps the returned URL. The activity's fields carry
 * this state between steps: OCR text in name, idnum, dates and authority, URLs in front and
 * reverse, and the chosen residence in org_id and the dwell text view. The front must be scanned
 * before the back, and a new front scan clears back data. The Next button sends everything
 * Base64-encoded and, on success, opens the face-liveness screen with the collected values.
 */
package com.briverex.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.AddressBean;
import com.briverex.patient.bean.AddressNewBean;
import com.briverex.patient.bean.IDCardResultBean;
import com.briverex.patient.bean.UserInFoBean;
import com.briverex.patient.config.Constant;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.filter.OnClickListenerWrapper;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.FileUtils;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StatusBarUtil;
import com.briverex.patient.utils.ToastUitl;
import com.ymht.library.picker.address.AddressPicker;
import com.ymht.library.picker.address.OnAddressPickerListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 认证身份证页面
 */

public class CertificationIDCardActivity extends BaseActivity {
    private TextView textViewNext;
    private ImageView imageViewFront, imageViewBack;
    private TextView mTextViewName, mTextViewIDCardNumber;
    /**
     * The front scan fills name, idnum and addressDetail. The back scan fills beginDate, endDate
     * and authority. front and reverse hold the URLs the server returns after upload, and
     * saveIDCard uses them as proof that each photo was stored.
     */
    private String name, idnum, addressDetail, beginDate, endDate, authority, front, reverse;
    private EditText mEtDetailAddress;
    private TextView mTextDwellContext;//现居住地点击
    private AddressPicker addressPicker;
    /**
     * Top of the region tree built from the user's org list; each deeper level comes from
     * getChildren on the chosen node.
     */
    private List<AddressNewBean> children;//选择地址集合
    private ArrayList<String> cityList = new ArrayList<>();
    private List<AddressNewBean> cityChildren;//第二层
    private ArrayList<String> quList = new ArrayList<>();//区集合
    private List<AddressNewBean> districtChildren;//第三层
    private ArrayList<String> cunList = new ArrayList<>();//街道
    /**
     * Filled in step with cunList, so the street index the picker reports in onEnsure also indexes
     * the matching id here.
     */
    private ArrayList<String> cunListId = new ArrayList<>();//街道id
    private List<AddressNewBean> streetChildren;//第四层
    /**
     * Null until an address is confirmed in onEnsure; forwarded as area_number after a successful
     * save.
     */
    private String org_id;//接口参数值  地址id

    /**
     * Kept because onDistrictStart only receives the city index and needs the province to walk the
     * tree.
     */
    private int provincePosition;
    private int cityPosition;
    private int districtPosition;
    private List<AddressBean.ChildrenBeanXX.ChildrenBeanXXX.ChildrenBeanXXXX> addressChildren;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_idcard);
        initView();
    }

    @Override
    public void initView() {
        setTitleBarText("实名认证");
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setStatusBarColor(this, R.color.bg_f1f6fc);
        imageViewFront = ((ImageView) findViewById(R.id.imageViewFront));
        imageViewBack = ((ImageView) findViewById(R.id.imageViewBack));
        mTextViewName = ((TextView) findViewById(R.id.textViewName));
        mTextViewIDCardNumber = ((TextView) findViewById(R.id.textViewIDCardNumber));
        textViewNext = ((TextView) findViewById(R.id.textViewNext));

        mTextViewName.setText("姓名：");
        mTextViewIDCardNumber.setText("身份证号：");
        mTextDwellContext = (TextView) findViewById(R.id.text_dwell_context);
        mTextDwellContext.setOnClickListener(this);
        mEtDetailAddress = (EditText) findViewById(R.id.et_detail_address);

        // Needs logged-in user info. The Gson round trip serializes one bean type and parses it as
        // another, so only fields whose JSON names match carry over.
        List<UserInFoBean.DataBean.OrgJsonBean> orgJson = BaseApplication.getInstance().getUserInfoBean().getData().getOrgJson();
        Gson gson = new Gson();
        String json = gson.toJson(orgJson);
        // The anonymous TypeToken subclass keeps the generic List<AddressNewBean> type that
        // erasure would otherwise lose.
        Type type = new TypeToken<List<AddressNewBean>>() {
        }.getType();
        children = gson.fromJson(json, type);
    }

    @Override
    public void initData() {
        imageViewFront.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                scanFrontWithNativeQuality(0);
            }
        });
        imageViewBack.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                // The back scan is refused only when both name and idnum are empty; a front scan
                // that passes recIDCard's checks sets both.
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(idnum)) {
                    ToastUitl.show("请您先扫描身份证正面", Toast.LENGTH_SHORT);
                } else {
                    //反面
                    scanFrontWithNativeQuality(1);
                }
            }
        });

        textViewNext.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                //存储身份证信息
                saveIDCard();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_dwell_context://现居住地

                // A new picker is built on every tap, so the listener and its selections start
                // fresh each time.
                addressPicker = new AddressPicker(this);

                selectAddres("0");
                break;
        }
    }

    private void scanFrontWithNativeQuality(int i) {
        Intent intent = new Intent(this, CameraActivity.class);
        // Both sides use the same output file, so each capture replaces the previous image;
        // onActivityResult reads the same path back.
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtils.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE, true);
        // Native mode gets the license token from the OCR singleton.
        intent.putExtra(CameraActivity.KEY_NATIVE_TOKEN, OCR.getInstance(this).getLicense());
        // 0 requests the front; any other value requests the back.
        if (i == 0) {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        } else {
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
        }
        // The captured result returns through onActivityResult under this request code.
        startActivityForResult(intent, Constant.SCANNER_REQUESTCODE);
    }

    private void recIDCard(String idCardSide, final File file) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(file);
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);

        // 设置图像参数压缩质量0-100
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // type stays empty if the reported side is neither front nor back; upload still
                // runs, and its success path then treats the image as the back, since only "0"
                // selects the front.
                String type = "";
                if (result != null) {
                    if (IDCardParams.ID_CARD_SIDE_FRONT.equals(result.getIdCardSide())) {
                        //此处应该判断内容是否为空，不应该直接获取内容
                        if (result.getName() == null ||
                                result.getIdNumber() == null ||
                                result.getAddress() == null) {
                            ToastUitl.show("身份证未识别到,请重新扫描", Toast.LENGTH_SHORT);
                            return;
                        }
                        name = result.getName().getWords();
                        idnum = result.getIdNumber().getWords();
                        addressDetail = result.getAddress().getWords();
                        // A new front scan clears all back-side data and the reverse URL, so the
                        // back has to be scanned again after it.
                        beginDate = "";
                        endDate = "";
                        authority = "";
                        reverse = "";
                        type = "0";
                        // The field objects can exist yet hold empty words; this catches that case
                        // for name and idnum only.
                        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(idnum)) {
                            ToastUitl.show("身份证信息未识别完整，请重新扫描", Toast.LENGTH_SHORT);
                            return;
                        }
                        mTextViewName.setText("姓名：" + name);
                        mTextViewIDCardNumber.setText("身份证号：" + idnum);
                    } else if (IDCardParams.ID_CARD_SIDE_BACK.equals(result.getIdCardSide())) {
                        //此处应该判断内容是否为空，不应该直接获取内容
                        if (result.getSignDate() == null || result.getExpiryDate() == null || result.getIssueAuthority() == null) {
                            ToastUitl.show("身份证未识别到,请重新上扫描", Toast.LENGTH_SHORT);
                            return;
                        }
                        // A back scan leaves name and idnum from the front untouched.
                        beginDate = result.getSignDate().getWords();
                        endDate = result.getExpiryDate().getWords();
                        authority = result.getIssueAuthority().getWords();
                        type = "1";
                    }
                    // The OCR values are already stored in fields at this point, so they stay set
                    // even if the upload fails.
                    upload(file, type);
                } else {
                    ToastUitl.show("请重新扫描身份证", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(OCRError error) {
                // The SDK's error message is shown to the user as is.
                ToastUitl.show(error.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, missing data or another request code is ignored.
        if (requestCode == Constant.SCANNER_REQUESTCODE && resultCode == Activity.RESULT_OK && data != null) {
            String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
            File file = FileUtils.getSaveFile(getApplicationContext());
            // The camera echoes back the content type it was started with; an empty or unknown
            // type starts no recognition.
            if (!TextUtils.isEmpty(contentType)) {
                if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                    recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, file);
                } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                    recIDCard(IDCardParams.ID_CARD_SIDE_BACK, file);
                }
            }
        }
    }

    private void saveIDCard() {
        // front is only set after upload succeeds, so this checks that the photo was stored, not
        // just that OCR ran.
        if (TextUtils.isEmpty(idnum) || StringUtils.isEmpty(front)) {
            ToastUitl.show("请上传身份证照片", Toast.LENGTH_SHORT);
            return;
        }
        if (StringUtils.isEmpty(reverse)) {
            ToastUitl.show("请上传身份证国徽面照片", Toast.LENGTH_SHORT);
            return;
        }
        // The residence text is only set in onEnsure; the detail address field is optional.
        if (StringUtils.isEmpty(mTextDwellContext.getText().toString().trim())) {
            ToastUitl.show("请选择现居住地址", Toast.LENGTH_SHORT);
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()));
        params.put("name", Base64.encode(name));
        params.put("address", Base64.encode(addressDetail));
        // Joins the two dates with a dash; for example, a begin of 20150101 and an end of 20350101
        // give 20150101-20350101.
        params.put("validityDate", Base64.encode(beginDate + "-" + endDate));
        params.put("issuingAuthority", Base64.encode(authority));
        params.put("idCardNumber", Base64.encode(idnum));
        params.put("frontUrl", Base64.encode(front));
        params.put("isReverseExist", Base64.encode("0"));
        if (!StringUtils.isEmpty(reverse)) {
            params.put("reverseUrl", Base64.encode(reverse));//国徽面url
        }
        // retryCount(0) means a failed save is not resent automatically, and isSpliceUrl(true) has
        // OkGo append the params to the URL as well as post them.
        OkGo.<IDCardResultBean>post(IpManager.getInstance().getIp("/app/doctorClient/savePersonByIdCard.do"))
                .retryCount(0)
                .isSpliceUrl(true)
                .params(params)
                .tag(this)
                .execute(new JsonCallback<IDCardResultBean>(IDCardResultBean.class, this) {
                    @Override
                    public void onSuccess(Response<IDCardResultBean> response) {
                        Intent intent = new Intent(CertificationIDCardActivity.this, FaceLivenessExpActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("idCardNumber", idnum);
                        // Only the expiry date is passed on, under the key "date".
                        intent.putExtra("date", endDate);
                        intent.putExtra("url", front);
                        intent.putExtra("idCardReverseSide", reverse);
                        intent.putExtra("area_number", org_id);
                        intent.putExtra("area", mTextDwellContext.getText().toString().trim());
                        intent.putExtra("detailed_address", mEtDetailAddress.getText().toString().trim());
                        startActivity(intent);
                    }
                });

    }

    //识别成功 上传文件 初始化图片
    private void upload(File file, final String type) {
        // idnum is still null if no front has been read, so it is replaced with an empty string
        // before encoding.
        if (TextUtils.isEmpty(idnum)) {
            idnum = "";
        }
        // The file goes as the multipart part "myfiles"; type is "0" for the front and "1" for the
        // back.
        PostRequest<IDCardResultBean> mRequest = OkGo.<IDCardResultBean>post(IpManager.getInstance().getIp(HttpConstant.SAVE_ID_CARD))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .tag(this)
                .params("myfiles", file)
                .params("idnum", Base64.encode(idnum))
                .params("type",Base64.encode(type));
        mRequest.execute(new JsonCallback<IDCardResultBean>(IDCardResultBean.class, this) {
            @Override
            public void onSuccess(Response<IDCardResultBean> response) {
                IDCardResultBean body = response.body();
                if (body != null) {
                    // Any type other than "0" updates the reverse URL and the back image.
                    if (("0").equals(type)) {
                        front = body.getData().getFrontUrl();
                        Glide.with(CertificationIDCardActivity.this).load(front).into(imageViewFront);
                    } else {
                        reverse = body.getData().getReverse();
                        Glide.with(CertificationIDCardActivity.this).load(reverse).into(imageViewBack);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 释放内存资源
        CameraNativeHelper.release();
        super.onDestroy();
    }

    // 现住址
    private void selectAddres(final String type) {
        addressPicker.setOnAddressPickerListener(new OnAddressPickerListener() {
            @Override
            public void onProvinceStart() {
                // The province labels are rebuilt from children each time the picker asks for
                // them.
                ArrayList<String> provinceList = new ArrayList<>();
                for (int i = 0; i < children.size(); i++) {
                    provinceList.add(children.get(i).getLabel());
                }
                addressPicker.provinceSuccess(provinceList);
            }

            @Override
            public void onCityStart(int province) {
                provincePosition = province;
                cityChildren = children.get(province).getChildren();
                cityList.clear();
                for (int i = 0; i < cityChildren.size(); i++) {
                    cityList.add(cityChildren.get(i).getLabel());
                }
                //延迟加载
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        addressPicker.citySuccess(cityList);
                    }
                }, 500);
            }

            @Override
            public void onDistrictStart(int city) {
                quList.clear();
                // Walks from the saved province through the given city index to reach the district
                // list.
                districtChildren = children.get(provincePosition).getChildren().get(city).getChildren();
                for (int i = 0; i < districtChildren.size(); i++) {
                    quList.add(districtChildren.get(i).getLabel());
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        addressPicker.districtSuccess(quList);
                    }
                }, 500);
            }

            @Override
            public void onStreetStart(int district) {
                cunListId.clear();
                cunList.clear();
                // With no districts, the lists are left empty and streetSuccess is never called
                // for this request.
                if (districtChildren == null || districtChildren.size() == 0) {
                    return;
                }
                streetChildren = districtChildren.get(district).getChildren();
                for (int i = 0; i < streetChildren.size(); i++) {
                    cunList.add(streetChildren.get(i).getLabel());
                    // Label and id are added together so the two lists stay aligned by index.
                    cunListId.add(streetChildren.get(i).getValue());
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        addressPicker.streetSuccess(cunList);
                    }
                }, 500);
            }

            @Override
            public void onEnsure(int street, String provinces, String city, String district, String streets) {
                // Relies on onStreetStart having filled cunListId for the current district; the
                // street index selects the matching id.
                org_id = cunListId.get(street);
                if (("0").equals(type))
                    mTextDwellContext.setText(provinces + city + district + streets);
            }
        });
        //显示
        addressPicker.show();
        // Defaults are applied after the picker is shown.
        setDefaultAddress();

    }

    //设置默认显示地址
    private void setDefaultAddress() {
        // Follows the first child at each of two levels; for example, it selects the first
        // province and then that province's first city. An empty list at either level would throw.
        int addressLevel = 2;//默认选中的层级数
        String[] selectAddress = new String[addressLevel];
        List<AddressNewBean> level = children;
        for (int i = 0; i < selectAddress.length; i++){
            selectAddress[i] = level.get(0).getLabel();
            level = level.get(0).getChildren();
        }
        addressPicker.defaultSelect(addressLevel, selectAddress);
    }

    //读取assets中的地址json数据
    private String getCityJson() {
        // Reads region.json from assets and joins the lines without line breaks; on an IOException
        // it returns whatever was read so far, which may be empty.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager asset = this.getAssets();
            //获取assets目录下文件保存流
            BufferedReader bf = new BufferedReader(new InputStreamReader(asset.open("region.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();

    }

}
