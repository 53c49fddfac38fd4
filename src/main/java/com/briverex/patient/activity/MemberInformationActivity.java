/*
 * Runs a form for adding or editing a member: name, ID number, mobile, a registered region and a
 * distribution region (each picked with a cascading address picker), and free-text addresses. The
 * launch intent's "addedittag" picks the mode. Add mode (0) starts empty; edit mode (1) is
 * prefilled from a serialized MemberBean.DataBean. The region tree comes from the logged-in user's
 * org list, converted with Gson, and each pick stores a street code in card_org_id or
 * distr_org_id. Adults with no scan yet may be sent to ScanningIDCardActivity first; its result
 * fills toJson and the date fields, which are Base64-encoded into the create or save request.
 */
package com.briverex.patient.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.AddressNewBean;
import com.briverex.patient.bean.MemberBean;
import com.briverex.patient.bean.UserInFoBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.diqv.view.SelectAddressDialog;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.DateGetAgeUtil;
import com.briverex.patient.utils.DialogTool;
import com.briverex.patient.utils.IDUtil;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;
import com.briverex.patient.utils.WisdomMyTool;
import com.ymht.library.picker.address.AddressPicker;
import com.ymht.library.picker.address.OnAddressPickerListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberInformationActivity extends BaseActivity implements DialogInterface.OnClickListener {
    private EditText mEdIDcard;
    private EditText mEdNum;
    private EditText mEtDetailAddress;
    private EditText mEtDistrAddress;
    private EditText mEtMemberName;
    private Button mBtnConmit;
    private TextView mTvAddress;
    private TextView mTvGender;
    private TextView mTvDistributionAddress;
    /**
     * Stays -1 until initData reads the intent. Submit acts only on 0 (create) or 1 (save), while
     * the ID watcher treats any value other than 1 like add mode.
     */
    private int addedittag = -1;
    private RelativeLayout mRlDelBind;
    private DialogTool dialogTool;
    private RelativeLayout mRlAddress;
    private RelativeLayout mRlDistributionAddress;
    private RelativeLayout mRlGender;
    private LinearLayout mLlScanner;
    private String[] genderNames = new String[]{"男", "女"};
    /**
     * Set only in edit mode: "1" when the bean's sex is "1", otherwise "2".
     */
    private String strGender;
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Filled only in edit mode; the edit-only paths (policestation check, fallback org ids,
     * ifupdate) all read it.
     */
    private MemberBean.DataBean userBean;
    /**
     * org_id holds the code of the street last confirmed in any picker. typeString becomes "card"
     * at submit when a scan result exists and is sent as the "type" parameter.
     */
    private String org_id, org_name, typeString;
    /**
     * Region codes for the registered address (card) and distribution address (distr);
     * savePersonInfo falls back to the edit bean's codes when these are still unset.
     */
    private String card_org_id, distr_org_id;
    /**
     * "y" leaves the name editable and "n" locks it; the ID and gender views are enabled in both
     * cases.
     */
    String strIfUpdata;
    /**
     * Empty until a scan returns; it then holds a JSON object with "front" and "reverse" keys.
     * While it is empty, adults are prompted to scan instead of submitting.
     */
    private String toJson;
    private DialogTool scanDialogTool;
    private String name;
    private String idnum;
    private String beginDate;
    private String endDate;
    private String addres;
    private String front;
    private String reverse;
    private String addressDetail;
    /**
     * Copied from the edit bean; only the value "1" makes an adult edit require a scan.
     */
    private String policestation;
    private Map<String, String> hashMap;
    private AddressPicker addressPicker;
    /**
     * Province level of the region tree; each node's getChildren() gives the next level down.
     */
    private List<AddressNewBean> children;
    private ArrayList<String> list = new ArrayList<>();
    private ArrayList<String> cityList = new ArrayList<>();
    private ArrayList<String> quList = new ArrayList<>();
    /**
     * cunList and cunListId are parallel: index i holds a street's label and its code, so onEnsure
     * can map the picked position to a code.
     */
    private ArrayList<String> cunList = new ArrayList<>();
    private ArrayList<String> cunListId = new ArrayList<>();
    /**
     * provincePosition is saved by onCityStart so that onDistrictStart can walk from the same
     * province down to the chosen city.
     */
    private int provincePosition, cityPosition, districtPosition;
    private SelectAddressDialog addressDialog, distriaddressDialog;
    private List<AddressNewBean> cityChildren, districtChildren, streetChildren;
    private int idType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set here, because the findViewById calls in initView need its ids.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_new);
    }

    @Override
    public void initView() {
        // Finds the form views and routes row and button clicks to onClick(View). It also attaches
        // a watcher that checks the ID number as it is typed.
        mLlScanner = findViewById(R.id.ll_scanner);
        mLlScanner.setOnClickListener(this);
        mEtMemberName = findViewById(R.id.et_member_name);
        mEdIDcard = findViewById(R.id.ed_IDcard);
        mRlGender = findViewById(R.id.rl_gender);
        mRlGender.setOnClickListener(this);
        mTvGender = findViewById(R.id.tv_gender);
        mEdNum = findViewById(R.id.ed_Num);
        mRlAddress = findViewById(R.id.rl_address);
        mRlAddress.setOnClickListener(this);
        mTvAddress = findViewById(R.id.tv_address);
        mEtDetailAddress = findViewById(R.id.et_detail_address);
        mRlDistributionAddress = findViewById(R.id.rl_distribution_address);
        mRlDistributionAddress.setOnClickListener(this);
        mTvDistributionAddress = findViewById(R.id.tv_distribution_address);
        mEtDistrAddress = findViewById(R.id.et_distr_address);
        mRlDelBind = findViewById(R.id.rl_del_member);
        mRlDelBind.setOnClickListener(this);
        mBtnConmit = findViewById(R.id.btn_conmit);
        mBtnConmit.setOnClickListener(this);
        mEdIDcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing happens on empty text. Any non-empty length other than 18 clears the
                // gender, and only a full 18-character number that passes IDUtil is checked
                // further.
                String string = s.toString();
                if (!TextUtils.isEmpty(string)) {
                    if (string.length() == 18) {
                        if (IDUtil.IDCardValidate(string)) {
                            // The 17th digit of the ID number encodes the gender
                            if (Integer.parseInt(string.substring(16).substring(0, 1)) % 2 == 0) {
                                // The char at index 16 decides the gender: for example '4' gives 4
                                // % 2 == 0 and shows 女, while '7' shows 男.
                                mTvGender.setText("女");
                            } else {
                                mTvGender.setText("男");
                            }
                            // The age comes back as text and is parsed to an int; 18 or more
                            // counts as adult for the scan prompt below.
                            String ageText = DateGetAgeUtil.getAgeByCertId(string);
                            final int age = Integer.parseInt(ageText);
                            // In edit mode a prompt appears only when the bean's policestation is
                            // "1", the member is an adult and no scan result is held yet.
                            if (addedittag == 1) {
                                policestation = userBean.getPolicestation();
                                if (!TextUtils.isEmpty(policestation) && "1".equals(policestation) && age >= 18) {
                                    if (TextUtils.isEmpty(toJson)) {
                                        // A fresh dialog each time. Its single button closes it
                                        // and opens the scanner with request code 0, the code
                                        // onActivityResult matches.
                                        scanDialogTool = new DialogTool(MemberInformationActivity.this);
                                        scanDialogTool.setListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                scanDialogTool.cancelDialog();
                                                startActivityForResult(ScanningIDCardActivity.class, 0);
                                            }
                                        });
                                        scanDialogTool.showOneButton(R.string.dialog_title, R.string.scaning_title, R.string.confirm);
                                    }
                                }
                            } else {
                                // In any other mode, every adult without a scan result gets the
                                // prompt.
                                if (age >= 18) {
                                    if (TextUtils.isEmpty(toJson)) {
                                        scanDialogTool = new DialogTool(MemberInformationActivity.this);
                                        scanDialogTool.setListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                scanDialogTool.cancelDialog();
                                                startActivityForResult(ScanningIDCardActivity.class, 0);
                                            }
                                        });
                                        scanDialogTool.showOneButton(R.string.dialog_title, R.string.scaning_title, R.string.confirm);
                                    }


                                }
                            }


                        } else {
                            // The gender text is left as it was when the number is rejected.
                            ToastUitl.show("您输入的身份证号码无效,请重新输入", Toast.LENGTH_SHORT);
                        }
                    } else {
                        mTvGender.setText("");
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // Defaults to -1 when the extra is missing, and then neither title branch runs.
        addedittag = getIntent().getIntExtra("addedittag", -1);
        if (addedittag == 0) {
            setTitleBarText("添加成员");
            mRlDelBind.setVisibility(View.GONE);
            mBtnConmit.setText(R.string.strcommit);
        } else if (addedittag == 1) {
            setTitleBarText("编辑成员信息");
            mRlDelBind.setVisibility(View.VISIBLE);
            mBtnConmit.setText(R.string.strsave);
            // Edit mode expects the "bean" extra; every prefill below reads from it.
            userBean = (MemberBean.DataBean) getIntent().getSerializableExtra("bean");
            strIfUpdata = userBean.getIfupdate();
            mEtMemberName.setText(userBean.getName());
            mEdIDcard.setText(userBean.getId_number());
            // Any sex value other than "1", including null, is shown as 女.
            if ("1".equals(userBean.getSex())) {
                mTvGender.setText("男");
                strGender = "1";
            } else {
                mTvGender.setText("女");
                strGender = "2";
            }
            if (TextUtils.equals(strIfUpdata, "y")) {
                mEtMemberName.setEnabled(true);
                mEdIDcard.setEnabled(true);
                mTvGender.setEnabled(true);
            } else if (TextUtils.equals(strIfUpdata, "n")) {
                mEtMemberName.setEnabled(false);
                mEdIDcard.setEnabled(true);
                mTvGender.setEnabled(true);
            }

            mTvAddress.setText(userBean.getOrg_name());
            mEtDetailAddress.setText(userBean.getPresent_address());
            mEdNum.setText(userBean.getMobile());
            mTvDistributionAddress.setText(userBean.getP_org_name());
            mEtDistrAddress.setText(userBean.getShippingaddress());
        }
        // The user's org list is serialized back to JSON and parsed as List<AddressNewBean>, so
        // only fields whose JSON names match AddressNewBean survive the conversion.
        List<UserInFoBean.DataBean.OrgJsonBean> orgJson = BaseApplication.getInstance().getUserInfoBean().getData().getOrgJson();
        Gson gson = new Gson();
        String s = gson.toJson(orgJson);
        //创建一个 Type
        Type listType = new TypeToken<List<AddressNewBean>>() {
        }.getType();
//使用Gson将字符串json以及解析类型转换为List
        children = gson.fromJson(s, listType);
        // This instance is replaced by a new one each time a region row is tapped, so each picker
        // session gets the listener set for that row.
        addressPicker = new AddressPicker(MemberInformationActivity.this);

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then handles this screen's rows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_conmit:
                // Only a fully valid form proceeds. Null or empty scan fields are then turned into
                // "" before they are Base64-encoded into the request.
                if (isInputValid()) {
                    if (TextUtils.isEmpty(beginDate)) {
                        beginDate = "";
                    }
                    if (TextUtils.isEmpty(endDate)) {
                        endDate = "";
                    }
                    if (TextUtils.isEmpty(addres)) {
                        addres = "";
                    }
                    if (TextUtils.isEmpty(beginDate)) {
                        beginDate = "";
                    }
                    // A held scan result marks the request type as "card"; without one, toJson is
                    // sent as "".
                    if (TextUtils.isEmpty(toJson)) {
                        toJson = "";
                    } else {
                        typeString = "card";
                    }
                    // isInputValid has already accepted this ID number, so the age helper gets a
                    // valid number.
                    String ageText = DateGetAgeUtil.getAgeByCertId(mEdIDcard.getText().toString());
                    final int age = Integer.parseInt(ageText);
                    // In add mode an adult with no scan is sent to the scanner instead. When the
                    // scan returns, toJson is set and the next tap calls submit. Minors submit
                    // directly.
                    if (addedittag == 0) {
                        if (age >= 18 && TextUtils.isEmpty(toJson)) {
                            scanDialogTool = new DialogTool(MemberInformationActivity.this);
                            scanDialogTool.setListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    scanDialogTool.cancelDialog();
                                    startActivityForResult(ScanningIDCardActivity.class, 0);
                                }
                            });
                            scanDialogTool.showOneButton(R.string.dialog_title, R.string.scaning_title, R.string.confirm);
                        } else {
                            submit();
                        }
                    } else if (addedittag == 1) {

                        // In edit mode the scan gate also needs the bean's policestation to be
                        // "1"; otherwise the save goes straight to savePersonInfo.
                        policestation = userBean.getPolicestation();
                        if (!TextUtils.isEmpty(policestation) && "1".equals(policestation) && age >= 18
                                && TextUtils.isEmpty(toJson)) {
                            scanDialogTool = new DialogTool(MemberInformationActivity.this);
                            scanDialogTool.setListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    scanDialogTool.cancelDialog();
                                    startActivityForResult(ScanningIDCardActivity.class, 0);
                                }
                            });
                            scanDialogTool.showOneButton(R.string.dialog_title, R.string.scaning_title, R.string.confirm);
                        } else {
                            savePersonInfo();
                        }
                    }

                }

                break;
            case R.id.ll_scanner://扫描
                // Manual scanning is open at any age and uses the same request code 0 as the
                // prompts.
                startActivityForResult(ScanningIDCardActivity.class, 0);

                break;
            case R.id.rl_gender://性别
                break;
            // "0" sends the pick to the registered address; "1" sends it to the distribution
            // address.
            case R.id.rl_address://当前地址
                addressPicker = new AddressPicker(MemberInformationActivity.this);
                selectAddres("0");
                break;
            case R.id.rl_distribution_address://发放地址
                addressPicker = new AddressPicker(MemberInformationActivity.this);
                selectAddres("1");
                break;
            case R.id.rl_del_member://删除成员
                // The activity itself listens for this dialog's buttons; see
                // onClick(DialogInterface, int).
                dialogTool = new DialogTool(this);
                dialogTool.setListener(this);
                dialogTool.showTwoButton(-1, R.string.del_id, R.string.confirm, R.string.cancel);
                break;
        }
    }

    private void selectAddres(final String type) {
        // The picker asks for each level in turn: province, city, district, street. Each callback
        // builds that level's labels from the children tree and hands them back after a 500 ms
        // delay. onEnsure then turns the street position into a code.
        addressPicker.setOnAddressPickerListener(new OnAddressPickerListener() {
            @Override
            public void onProvinceStart() {
                addressPicker.provinceSuccess(quList);
            }

            @Override
            public void onCityStart(int provinceId) {
                // Saved so the district step can index the same province.
                provincePosition = provinceId;
                // Both the label list and cityChildren are rebuilt from the chosen province on
                // each call.
                cityChildren = children.get(provinceId).getChildren();
                cityList.clear();
                for (int i = 0; i < cityChildren.size(); i++) {
                    cityList.add(cityChildren.get(i).getLabel());
                }
                // new Handler() binds to the current thread's looper. The list reaches the picker
                // 500 ms later on that thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addressPicker.citySuccess(cityList);
                    }
                }, 500);

            }

            @Override
            public void onDistrictStart(int cityPos) {
                // 先清空列表，避免多次选择时数据叠加
                quList.clear();

                // Walks province, then city, then district using the saved provincePosition and
                // the chosen city index.
                districtChildren = children.get(provincePosition).getChildren().get(cityPos).getChildren();
                for (int i = 0; i < districtChildren.size(); i++) {
                    quList.add(districtChildren.get(i).getLabel());
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addressPicker.districtSuccess(quList);
                    }
                }, 500);

            }

            @Override
            public void onStreetStart(int distPos) {
                // Both parallel lists are cleared together so that label and code indexes stay
                // aligned.
                cunListId.clear();
                cunList.clear();

                // districtChildren comes from the last onDistrictStart. If that level is empty, no
                // street list is delivered.
                if (districtChildren != null && districtChildren.size() != 0) {
                    // distPos indexes the district level built by onDistrictStart, and each street
                    // adds its label and code at the same index.
                    streetChildren = districtChildren.get(distPos).getChildren();
                    for (int i = 0; i < streetChildren.size(); i++) {
                        cunList.add(streetChildren.get(i).getLabel());
                        cunListId.add(streetChildren.get(i).getValue());
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addressPicker.streetSuccess(cunList);
                        }
                    }, 500);
                }

            }

            @Override
            public void onEnsure(int streetPos, String province, String city, String district, String street) {
                // The chosen street's code goes to the address that this picker was opened for.
                org_id = cunListId.get(streetPos);
                if ("0".equals(type)) {
                    card_org_id = org_id;
                    // The four names are joined with no separator; for example, parts "A", "B",
                    // "C", "D" show "ABCD".
                    mTvAddress.setText(province + city + district + street);
                } else {
                    distr_org_id = org_id;
                    mTvDistributionAddress.setText(province + city + district + street);
                }
            }
        });
        // The default selection is applied after show(), using the first branch of the tree.
        addressPicker.show();
        setDefaultAddress();
    }

    private void setDefaultAddress() {
        // Follows the first child twice. address[0] is the first province's label and address[1]
        // is its first city's label, sent with level 2. The tree needs at least one province with
        // a city, or get(0) throws IndexOutOfBoundsException.
        String[] address = new String[2];
        List<AddressNewBean> children = this.children;
        int org_level = 2;
        for (int i = 0; i < address.length; i++) {
            address[i] = children.get(0).getLabel();
            children = children.get(0).getChildren();
        }
        addressPicker.defaultSelect(org_level, address);
    }

    /*保存个人信息*/
    private void savePersonInfo() {
        // Every form field is read trimmed, except that the edit bean supplies region codes the
        // user did not re-pick in this session.
        String strNamem = mEtMemberName.getText().toString().trim();
        String strCardId = mEdIDcard.getText().toString().trim();
        String strAddtrss = mTvAddress.getText().toString().trim();
        String strDetailAddress = mEtDetailAddress.getText().toString().trim();
        String strMobilNum = mEdNum.getText().toString().trim();
        String strDistributAddress = mTvDistributionAddress.getText().toString().trim();
        String strDistrDetailAdd = mEtDistrAddress.getText().toString().trim();


        // StringTools.hasNull decides whether the card code counts as unset; if so, the bean's
        // stored org id is used.
        if (StringTools.hasNull(card_org_id)) {
            card_org_id = userBean.getOrg_id();
        }
        if (StringTools.hasNull(distr_org_id)) {
            distr_org_id = userBean.getP_org_id();
        }
        // typeString is still unset when no scan result was seen at submit, so "" is sent as the
        // type.
        if (StringTools.hasNull(typeString)) {
            typeString = "";
        }
        // Every parameter is Base64-encoded, and the token comes from the application's stored
        // user info. With OkGo's isSpliceUrl(true), the parameters are appended to the URL of this
        // POST.
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.SAVE_PERSON))
                .isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("type", Base64.encode(typeString))
                .params("name", Base64.encode(strNamem))
                .params("idnum", (Base64.encode(strCardId)))
                .params("org_id", (Base64.encode(card_org_id)))
                .params("org_name", (Base64.encode(strAddtrss)))
                .params("address", (Base64.encode(strDetailAddress)))
                .params("mobile", (Base64.encode(strMobilNum)))
                .params("p_org", (Base64.encode(distr_org_id)))
                .params("p_org_name", (Base64.encode(strDistributAddress)))
                .params("shippingaddress", (Base64.encode(strDistrDetailAdd)))
                .params("startTime", (Base64.encode(beginDate)))
                .params("endTime", (Base64.encode(endDate)))
                .params("policeStation", (Base64.encode(addres)))
                .params("idcardUrl", Base64.encode(toJson))
                .execute(new JsonCallback<String>(String.class, this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The body must be JSON with "result" and "message". "000000" opens
                            // MemberActivityTwo; any other result shows the message. A missing key
                            // or bad JSON shows the exception text.
                            JSONObject jsonObject = new JSONObject(response.body());
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            if ("000000".equals(result)) {
                                startActivity(MemberActivityTwo.class);
                            } else {
                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUitl.show(e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // DialogTool's button index decides the action: 0 deletes and 1 only closes.
        switch (which) {
            case 0://确定解除绑定
                // The ID number is sent untrimmed, as typed or prefilled.
                final String cardId = mEdIDcard.getText().toString();
                OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.MEMBER_DEL))
                        .isSpliceUrl(true)
                        .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                        .params("idnum", Base64.encode(cardId))
                        .tag(this)
                        .execute(new JsonCallback<String>(String.class, this) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    String result = jsonObject.getString("result");
                                    String message = jsonObject.getString("message");
                                    if ("000000".equals(result)) {
                                        Intent intent = new Intent();
                                        // Result code 3 tells the launching screen that the member
                                        // was removed, and finish() closes this form.
                                        setResult(3, intent);
                                        finish();
                                    } else
                                        ToastUitl.show(message, Toast.LENGTH_SHORT);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUitl.show(e.toString(), Toast.LENGTH_SHORT);
                                }
                            }
                        });
                // The dialog closes right away; the delete request finishes in the background.
                dialogTool.cancelDialog();
                break;
            case 1://取消解除绑定
                dialogTool.cancelDialog();
                break;
        }
    }

    /*提交*/
    private void submit() {
        // Create request for add mode. Unlike the save request, it sends the registered region
        // code as "org" and reads the views directly.
        if (StringTools.hasNull(typeString)) {
            typeString = "";
        }
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.ID_CARD_BUILDER))
                .isSpliceUrl(true)
                .tag(this)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("name", Base64.encode(mEtMemberName.getText().toString()))
                .params("idnum", Base64.encode(mEdIDcard.getText().toString()))
                .params("mobile", Base64.encode(mEdNum.getText().toString()))
                .params("org", Base64.encode(card_org_id))
                .params("org_name", Base64.encode(mTvAddress.getText().toString().trim()))
                .params("shippingaddress", Base64.encode(mEtDistrAddress.getText().toString().trim()))
                .params("p_org", Base64.encode(distr_org_id))
                .params("p_org_name", Base64.encode(mTvDistributionAddress.getText().toString().trim()))
                .params("address", Base64.encode(mEtDetailAddress.getText().toString().trim()))
                .params("type", (Base64.encode(typeString)))
                .params("startTime", (Base64.encode(beginDate)))
                .params("endTime", (Base64.encode(endDate)))
                .params("policeStation", (Base64.encode(addres)))
                .params("idcardUrl", Base64.encode(toJson))
                .execute(new JsonCallback<String>(String.class, this) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Handles the response as the save request does: "000000" opens
                            // MemberActivityTwo, and anything else shows the server message or the
                            // parse error.
                            JSONObject jsonObject = new JSONObject(response.body());
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            if ("000000".equals(result)) {
                                startActivity(MemberActivityTwo.class);
                            } else {
                                ToastUitl.show(message, Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUitl.show(e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /*完善信息提交*/
    private Boolean isInputValid() {
        // The checks run in form order and stop at the first failure with a toast. For example, a
        // non-empty ID number that fails IDCardValidate shows "请填写正确的身份证号码".
        if (StringTools.hasNull(mEtMemberName.getText().toString())) {
            ToastUitl.show("请完善姓名", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringTools.hasNull(mEdIDcard.getText().toString())) {
            ToastUitl.show("请完善身份证信息", Toast.LENGTH_SHORT);
            return false;
        }
        if (IDUtil.IDCardValidate(mEdIDcard.getText().toString()) == false) {
            ToastUitl.show("请填写正确的身份证号码", Toast.LENGTH_SHORT);
            return false;
        }

        // Region rows are checked by their shown text, not by whether a region code is held.
        if (StringTools.hasNull(mTvAddress.getText().toString())) {
            ToastUitl.show("请选择户籍地区", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringTools.hasNull(mEtDetailAddress.getText().toString())) {
            ToastUitl.show("请完善详细地址信息", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringTools.hasNull(mEdNum.getText().toString())) {
            ToastUitl.show("请完善电话号码", Toast.LENGTH_SHORT);
            return false;
        }
        // The mobile number must be non-empty and also pass WisdomMyTool.checkMobileOne.
        if (WisdomMyTool.checkMobileOne(mEdNum.getText().toString()) == false) {
            ToastUitl.show("请填写正确的电话号码", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringTools.hasNull(mTvDistributionAddress.getText().toString())) {
            ToastUitl.show("请选择现居地区", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringTools.hasNull(mEtDistrAddress.getText().toString())) {
            ToastUitl.show("请完善现居详细地址信息", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with result code 1 and a non-null intent counts as a finished scan;
        // anything else is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // 识别成功回调，正面照扫描
        if (requestCode == 0 && resultCode == 1 && null != data) {
            name = data.getStringExtra("name");
            idnum = data.getStringExtra("idnum");
            beginDate = data.getStringExtra("beginDate");
            endDate = data.getStringExtra("endDate");
            addres = data.getStringExtra("addres");
            front = data.getStringExtra("front");
            reverse = data.getStringExtra("reverse");
            addressDetail = data.getStringExtra("addressDetail");

            // front and reverse are put in a map and serialized by Gson into toJson, the value
            // later sent as "idcardUrl".
            hashMap = new HashMap<>();
            hashMap.put("front", front);
            hashMap.put("reverse", reverse);

            Gson gson = new Gson();
            toJson = gson.toJson(hashMap);

            // toJson is set before the ID text, so the watcher this setText fires finds a scan
            // result and does not prompt again.
            mEdIDcard.setText(idnum);
            mEtMemberName.setText(name);
            mEtDetailAddress.setText(addressDetail);
        }
    }

}
