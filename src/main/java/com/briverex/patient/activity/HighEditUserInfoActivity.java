/*
 * Lets the user fill in, or only view, a personal profile (name, ID number, sex, region, mobile
 * number and address), then checks the fields and posts them Base64-encoded to the server.
 * initData fills the form either from a serialized profile bean or from plain name and ID extras.
 * onClick sends each tap to validation and submit, the sex picker, the region dialog or the photo
 * sheet. The photo path runs from the permission check to the bottom sheet, then to the camera or
 * gallery, then through onActivityResult and startPhotoZoom to the crop screen, whose result comes
 * back through onActivityResult again. The fields sex, org_id and org_name are shared: initData or
 * the two pickers write them and submit reads them. After a successful submit the screen opens the
 * next one chosen by the caller's "flag" extra, then finishes.
 */
package com.briverex.patient.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.ConmitUserBean;
import com.briverex.patient.bean.ContractQueary;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.diqv.view.SelectAddressDialog;
import com.briverex.patient.diqv.view.myinterface.SelectAddressInterface;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IDUtil;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.SharedPreferenceUtil;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;
import com.briverex.patient.utils.WisdomMyTool;
import com.briverex.patient.widget.GetImagePath;

import java.io.File;

/**
 * Implements SelectAddressInterface so that SelectAddressDialog can hand the chosen region back
 * through setAreaString.
 */
public class HighEditUserInfoActivity extends BaseActivity implements View.OnClickListener, SelectAddressInterface {
    private Button mConmitBtn;
    private TextView mSexTv, mAddressTv,mDz,mBx,mHsx,mSex;
    private TextView mPhoneTv ;
    private EditText mNameEt, mIDcardEd, mAddreEd;
    private RelativeLayout mSexRl, mAddressRl, mInsuranceRl, mConmitRl ,mAttrRl;
    private RoundedImageView mPhoto;
    private TextView mKeyTv, mIDcardTv,mBxTv,mHsxTv;
    /**
     * Holds the mobile number: filled from the bean's getMobile, checked by argsFilled and sent as
     * "mobile".
     */
    private EditText mNumEd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_edit_user_info);
        // Only view binding happens here; nothing shown in this method calls initData.
        initView();

    }

    //照相的请求码
    private final int REQUEST_CAMERA = 0;
    //裁剪照片的请求码
    private final int RESULT_REQUEST_CODE = 1;
    //从相册选择照片(高版本)
    private final int SELECT_PIC_KITKAT = 2;
    //从相册选择的请求码(低版本)
    private final int IMAGE_REQUEST_CODE = 3;
    /**
     * Both stay null until initData reads them from the bean or setAreaString sets them from the
     * region dialog; submit sends both.
     */
    private String org_name;
    private String org_id;
    /**
     * The three files stay null until initData creates them, and the camera, gallery and crop
     * intents all point at them.
     */
    private File mCameraFile;//拍照得到的原始图片文件
    private File mCropFile;      //裁剪后的图片文件
    private File mGalleryFile;    //相册选择的原始图片文件
    /**
     * The bottom photo sheet built by show; onClick dismisses it when the user taps choose photo,
     * take photo or cancel.
     */
    private Dialog dialog;
    /**
     * The URI of the last image taken, picked or cropped, overwritten by each branch of
     * onActivityResult.
     */
    private Uri imagUri;
    /**
     * "1" stands for 男 and "2" for 女; initData or checkSex sets it, and submit sends it.
     */
    private String sex;


    @Override
    public void initView() {
        // Every listener registered here is this activity, and onClick passes each click to
        // super.onClick before its own switch.
        getNavbarLeftBtn().setOnClickListener(this);
        mPhoto = (RoundedImageView) findViewById(R.id.iv_head);
        mPhoto.setOnClickListener(this);
        mKeyTv = (TextView) findViewById(R.id.tv_key);
        mIDcardTv = (TextView) findViewById(R.id.tv_IDcard);
        mPhoneTv = (TextView) findViewById(R.id.tv_phone);
        mSexRl = (RelativeLayout) findViewById(R.id.rl_sex);
        mSexRl.setOnClickListener(this);
        mSexTv = (TextView) findViewById(R.id.tv_sex);
        mNameEt = (EditText) findViewById(R.id.et_name);
        mIDcardEd = (EditText) findViewById(R.id.ed_IDcard);
        mNumEd = (EditText) findViewById(R.id.ed_Num);
        mAddreEd = (EditText) findViewById(R.id.ed_addre);
        mSex = (TextView) findViewById(R.id.sex);
        mDz = (TextView) findViewById(R.id.dz);
        mConmitBtn = (Button) findViewById(R.id.btn_conmit);
        mConmitBtn.setOnClickListener(this);
        mAddressTv = (TextView) findViewById(R.id.tv_address);
        mAddressRl = (RelativeLayout) findViewById(R.id.rl_address);
        mAddressRl.setOnClickListener(this);
        mBx = (TextView) findViewById(R.id.bx);
        mBxTv = (TextView) findViewById(R.id.tv_bx);
        mInsuranceRl = (RelativeLayout) findViewById(R.id.rl_Insurance);
        mHsx = (TextView) findViewById(R.id.hsx);
        mHsxTv = (TextView) findViewById(R.id.tv_hsx);
        mAttrRl = (RelativeLayout) findViewById(R.id.rl_attr);
    }

    @Override
    public void initData() {
        // The names are fixed at the root of external storage, so each new photo or crop
        // overwrites the previous file of the same name.
        mCameraFile = new File(Environment.getExternalStorageDirectory(), "eat.png");
        mCropFile = new File(Environment.getExternalStorageDirectory(), "eatcrop.png");
        mGalleryFile = new File(Environment.getExternalStorageDirectory(), "eatCallery.png");
        if (mCropFile != null) {
            // mCropFile was assigned just above, so the avatar is pointed at the crop file's URI,
            // which holds whatever crop an earlier session saved there.
            mPhoto.setImageURI(Uri.fromFile(mCropFile));
        }
        //只有从查询用户页面跳过来，才有用户bean，否则是注册和添加成员的页面，只设置name和idnum
        ContractQueary.DataBean.ListBean userBean = (ContractQueary.DataBean.ListBean)
                getIntent().getSerializableExtra("bean");
        // Without a bean, ifupdate stays null and none of the lock logic below runs.
        String ifupdate = userBean != null ? userBean.getIfupdate() : null;
        if (userBean != null) {
            // A member_flag of "1" makes the screen view-only: the four text fields lose
            // focusability, both pickers are disabled and the submit button is removed.
            String member_flag = getIntent().getStringExtra("member_flag");
            if ("1".equals(member_flag)) {
                mNameEt.setFocusable(false);
                mNameEt.setFocusableInTouchMode(false);
                mIDcardEd.setFocusable(false);
                mIDcardEd.setFocusableInTouchMode(false);
                mNumEd.setFocusable(false);
                mNumEd.setFocusableInTouchMode(false);
                mAddreEd.setFocusable(false);
                mAddreEd.setFocusableInTouchMode(false);
                mSexRl.setEnabled(false);
                mAddressRl.setEnabled(false);
                mConmitBtn.setVisibility(View.GONE);
                getTitleBarText().setText("查看个人信息");

            } else {
                //是否可以修改姓名和身份证
                if (TextUtils.equals(ifupdate, "y")) {
                    // Values other than "y" and "n", including null, leave both fields focusable
                    // or not as the layout already set them.
                    mNameEt.setFocusable(true);
                    mNameEt.setFocusableInTouchMode(true);
                    mIDcardEd.setFocusable(true);
                    mIDcardEd.setFocusableInTouchMode(true);
                } else if (TextUtils.equals(ifupdate, "n")) {
                    mNameEt.setFocusable(false);
                    mNameEt.setFocusableInTouchMode(false);
                    mIDcardEd.setFocusable(false);
                    mIDcardEd.setFocusableInTouchMode(false);
                }
                getTitleBarText().setText("完善个人信息");
            }
            mNameEt.setText(userBean.getName());
            mIDcardEd.setText(userBean.getId_number());
            // Any sex value other than "1", null included, shows 女 and stores "2".
            if("1".equals(userBean.getSex())){
                mSexTv.setText("男");
                sex="1";
            }else{
                mSexTv.setText("女");
                sex="2";
            }
            // Copying the region name and id here lets submit succeed without the user reopening
            // the region dialog.
            mAddressTv.setText(userBean.getOrg_name());
            org_name = userBean.getOrg_name();
            org_id = userBean.getOrg_id();
            mNumEd.setText(userBean.getMobile());
            mAddreEd.setText(userBean.getPresent_address());
        } else {
            // Only name and ID number are prefilled on this path; sex, org_id and org_name stay
            // null until the user picks them.
            String name = getIntent().getStringExtra("name");
            String idnum = getIntent().getStringExtra("idnum");
            mNameEt.setText(name);
            mIDcardEd.setText(idnum);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_conmit:
                //提交按钮
                if (argsFilled()) {

                    submit();
                }

                break;
            // The choosePhoto, takePhoto and tv_cancel views exist only in the sheet that show
            // inflates, so these cases run after show has assigned dialog.
            case R.id.choosePhoto:
                goXiangce();
                dialog.dismiss();
                break;
            case R.id.iv_head:
                //照片
                requestPermissions();
                break;
            case R.id.rl_address:
                //地理位置
                if (addressDialog == null) {
                    String addressName = SharedPreferenceUtil.getString(this, "addressName");
                    addressDialog = new SelectAddressDialog(HighEditUserInfoActivity.this, this,
                            3, null, addressName, "1");
                }
                addressDialog.showDialog();
                break;
            case R.id.rl_sex:
                checkSex();
                break;
            case R.id.takePhoto:
                goUpphoto();
                dialog.dismiss();
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;

        }
    }


    /**
     * 判断数据的非空性
     *
     * @return true 不为空，填写正确，否则，填写有误
     */
    private boolean argsFilled() {
        // Checks run in a fixed order and stop at the first failure, so one toast at most appears;
        // for example, an empty name together with a bad ID number reports only "请填写姓名".
        boolean isValid = false;

        if (StringTools.hasNull(mNameEt.getText().toString())) {
            ToastUitl.show("请填写姓名", Toast.LENGTH_SHORT);
        } else if (StringTools.hasNull(mIDcardEd.getText().toString())) {
            ToastUitl.show("请填写身份证信息", Toast.LENGTH_SHORT);
        } else if (!IDUtil.IDCardValidate(mIDcardEd.getText().toString())) {
            ToastUitl.show("请填写正确的身份证号码", Toast.LENGTH_SHORT);
        } else if (StringTools.hasNull(mAddressTv.getText().toString())) {
            ToastUitl.show("请选择您的地区", Toast.LENGTH_SHORT);
        } else if (StringTools.hasNull(mNumEd.getText().toString())) {
            ToastUitl.show("手机号码不能为空", Toast.LENGTH_SHORT);
        } else if (!WisdomMyTool.checkMobileOne(mNumEd.getText().toString())) {
            ToastUitl.show("请填写正确的电话号码", Toast.LENGTH_SHORT);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 提交用户信息
     */
    private void submit() {
//        params  name,idnum,org_name,mobile,token,org_id,sex,address
        OkGo.<String>post(IpManager.getInstance().getIp(HttpConstant.INFOSUBMIT)).isSpliceUrl(true).tag(this)
                .params("name", Base64.encode(mNameEt.getText().toString()))
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("idnum", Base64.encode(mIDcardEd.getText().toString()))
                .params("mobile", Base64.encode(mNumEd.getText().toString()))
                .params("org_id", Base64.encode(org_id))
                .params("org_name", Base64.encode(org_name))
                .params("sex", Base64.encode(sex))
                .params("address", Base64.encode(mAddreEd.getText().toString()))
                .execute(new JsonCallback<String>(String.class, this) {
                    // The request, tagged with this activity, sends every field Base64-encoded;
                    // isSpliceUrl(true) makes OkGo put the params into the URL query even though
                    // the method is POST. The body is then parsed with fastjson into
                    // ConmitUserBean.
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        ConmitUserBean conmitUserBean = JSONObject.parseObject(body, ConmitUserBean.class);
                        // "000000" is the result value treated as success; any other value shows
                        // the server's message and keeps the form open for another try.
                        if ("000000".equals(conmitUserBean.getResult())) {
                            Intent intent = new Intent();
                            // The caller's "flag" extra chooses what opens next; a missing or
                            // unknown flag opens nothing, and the screen just finishes.
                            String flag = getIntent().getStringExtra("flag");
                            if (!StringTools.hasNull(flag)) {
                                // Coming from registration, the account extra is passed on to
                                // ResultActivity along with the flag.
                                if ("RegisterActivity".equals(flag)) {
                                    intent.putExtra("flag", "RegisterActivity");
                                    intent.putExtra("account", getIntent().getStringExtra("account"));
                                    startActivity(intent, ResultActivity.class);
                                } else if ("EditUserInfoActivity".equals(flag)) {
                                    // The flag is rewritten to name this activity, so
                                    // SelSignedActivity can tell where the user came from.
                                    intent.putExtra("flag", "HighEditUserInfoActivity");
                                    startActivity(intent, SelSignedActivity.class);
                                } else if ("MemberActivity".equals(flag)) {
                                    intent.putExtra("flag", "MemberActivity");
                                    startActivity(intent, ResultActivity.class);
                                }

                            }
                            // Finishing on every success keeps the back button from returning to a
                            // form that was already submitted.
                            finish();
                        } else {
                            ToastUitl.show(conmitUserBean.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 选择性别
     */
    private MaterialDialog mMaterialDialog;
    private MaterialDialog.Builder mBuilder1;
    /**
     * The order of these names sets the codes: checkSex maps index 0 to "1" and any other index to
     * "2".
     */
    private String[] sexNames = new String[]{"男", "女"};

    private void checkSex() {

        // A new builder is made on each call and no item is preselected (-1), so an earlier choice
        // is not shown as checked.
        MaterialDialog.Builder mBuilder2 = new MaterialDialog.Builder(this);
        mBuilder2.title("请选择性别");
        mBuilder2.titleGravity(GravityEnum.CENTER);
        mBuilder2.titleColor(Color.parseColor("#000000"));
        mBuilder2.items(sexNames);
        // With auto-dismiss off, the dialog stays open until the selection callback closes it
        // itself.
        mBuilder2.autoDismiss(false);
        mBuilder2.widgetColor(Color.RED);
        mBuilder2.positiveText("确定");
        mBuilder2.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // Empty text means nothing was chosen, so sex and the label stay unchanged and the
                // dialog stays open.
                if (!TextUtils.isEmpty(text)) {
                    if (which == 0) {
                        sex = "1";
                    } else {
                        sex = "2";
                    }
                    mSexTv.setText(text);
                    dialog.dismiss();
                }
                return false;
            }
        });
        MaterialDialog mMaterialDialog2 = mBuilder2.build();
        mMaterialDialog2.show();
    }

    private void requestPermissions() {
        //判断当前系统
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
                show();
            } else {
                // Request code 0 is the code onRequestPermissionsResult checks before opening the
                // sheet.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        0);
            }

        } else {
            show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //判断是否需要验证权限
        if (requestCode == 0) {
            // The sheet opens from here only when the first entry, the camera permission, is
            // granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                show();
            }
        }
        // The superclass still gets every permission result after this activity's own handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void show() {
        // A new dialog replaces the field on each call, and onClick dismisses whichever one was
        // built last.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_paizhao, null);
        TextView choosePhoto = (TextView) view.findViewById(R.id.choosePhoto);
        TextView takePhoto = (TextView) view.findViewById(R.id.takePhoto);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        choosePhoto.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        cancel.setOnClickListener(this);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With BOTTOM gravity, y is an offset in pixels up from the bottom edge of the screen, so
        // the sheet sits 20 px above it.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 通过启动照相启动
     */
    private void goUpphoto() {
        Intent getCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断内存卡是否可用
        if (hasSdcard()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fileUri = FileProvider.getUriForFile(this, "com.briverex.patient.fileProvider",
                        mCameraFile);
                getCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                getCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                getCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                getCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
            }
        }
        // With no mounted card the camera still starts but has no output file; the REQUEST_CAMERA
        // branch then shows a toast.
        startActivityForResult(getCameraIntent, REQUEST_CAMERA);
    }

    /**
     * 调用相册
     */
    private void goXiangce() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // The request code records the API level used here, and onActivityResult takes a different
        // branch for each code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = FileProvider.getUriForFile(this, "com.briverex.patient.fileprovider",
                    mGalleryFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, SELECT_PIC_KITKAT);//打开相册的请求码
        } else {
            startActivityForResult(intent, IMAGE_REQUEST_CODE);//打开相册的请求码
        }
    }


    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only a read-write mount counts; states such as read-only mounted return false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the camera, gallery or crop screen leaves this screen as it is.
        if (resultCode == RESULT_CANCELED) {//操作被取消
            return;
        } else {
            // Each case handles the result of one request code: crop, gallery on API 24+, gallery
            // below 24, or camera.
            switch (requestCode) {
                // The crop result is only stored in imagUri here. On API 24+ the URI is that of
                // the crop output file; below that, from the returned data. The avatar is
                // not refreshed in this branch.
                case RESULT_REQUEST_CODE://结果
                    //版本问题，对裁剪出来的图片做处理。
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imagUri = Uri.fromFile(mCropFile);
                    } else {
                        //获取裁剪后的图片
                        imagUri = data.getData();
                    }
                    break;
                // The picked content URI is turned into a file path by GetImagePath and wrapped in
                // a FileProvider URI, which goes both to the crop screen and to the avatar.
                case SELECT_PIC_KITKAT://选择照片
                    //拿到原始图片文件的位置
                    File file = new File(GetImagePath.getPath(HighEditUserInfoActivity.this, data.getData()));
                    //拿到图片uri
                    imagUri = FileProvider.getUriForFile(this, "com.briverex.patient.fileprovider", file);
                    //进行裁剪
                    startPhotoZoom(imagUri);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        //根据Uri来显示图片,并设置给imageView,小于24
                        mPhoto.setImageURI(imagUri);
                    }
                    // Together with the check above, this covers every API level, so the avatar
                    // shows the picked image in this case.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mPhoto.setImageURI(imagUri);
                    }
                    break;
                // Below API 24 the picker's URI goes straight to cropping and to the avatar, with
                // no FileProvider wrapping.
                case IMAGE_REQUEST_CODE:    //选择照片
                    //进行裁剪
                    startPhotoZoom(data.getData());
                    imagUri = data.getData();
                    mPhoto.setImageURI(imagUri);
                    break;
                // The photo was written to mCameraFile through EXTRA_OUTPUT, so the file, not
                // data, is the source; its URI is built in the form that suits the API level.
                case REQUEST_CAMERA:    //拍照
                    //SD卡是否可用
                    if (hasSdcard()) {
                        //android 7.0系统解决拍照的问题
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imagUri = FileProvider.getUriForFile(HighEditUserInfoActivity.this,
                                    "com.briverex.patient.fileprovider", mCameraFile);
                            startPhotoZoom(imagUri);
                        } else {
                            imagUri = Uri.fromFile(mCameraFile);
                            startPhotoZoom(imagUri);
                            //根据Uri来显示图片,并设置给imageView
                            mPhoto.setImageURI(imagUri);
                        }
                    } else {
                        Toast.makeText(HighEditUserInfoActivity.this, "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_SHORT).show();
                    }
                    // This runs in both branches; when no card is mounted, imagUri keeps its
                    // earlier value, which may be null.
                    mPhoto.setImageURI(imagUri);
                    break;
            }
        }
    }


    /**
     * 此函数是用来对图片进行裁剪
     * 参数是 imagUri
     */
    public void startPhotoZoom(Uri imagUri) {
        // A null URI starts no crop and returns nothing.
        if (imagUri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");

            // On API 24+ the input is the caller's content URI with grants, and the output is a
            // file URI to mCropFile, which the crop result branch reads back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //不用FileProvider了，这样的Uri可以去掉
                Uri fileUri = Uri.fromFile(mCropFile);
                intent.setDataAndType(imagUri, "image/*");
                //设置裁剪后的图片路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                intent.putExtra("noFaceDetection", false);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 读取Uri权限
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);// 写入Uri权限
            } else {
                // From KitKat up to API 23 the input URI is resolved to a file path and passed as
                // a file URI; older versions pass it unchanged.
                String path = null;
                Uri fileUri = Uri.fromFile(mCropFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    path = GetImagePath.getPath(HighEditUserInfoActivity.this, imagUri);
                    File uriFile = new File(path);
                    intent.setDataAndType(Uri.fromFile(uriFile), "image/*");
                } else {
                    intent.setDataAndType(imagUri, "image/*");
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            }

            // The crop box is fixed at 1:1 and the output at 200×200; return-data false makes the
            // crop screen write to EXTRA_OUTPUT instead of returning a bitmap in the intent.
            intent.putExtra("crop", "true");
            //设置裁剪框的比例（宽高比）
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            //设置裁剪后的图片大小
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // The crop result comes back under RESULT_REQUEST_CODE, whose branch stores it in
            // imagUri.
            startActivityForResult(intent, RESULT_REQUEST_CODE);
        }
    }


    /*-----------------------------添加成员页面拿到的地理位置的处理-------------------------*/
    private SelectAddressDialog addressDialog;

    @Override
    public void setAreaString(String area, String id, String selAreaTag) {
        // Called back by SelectAddressDialog; the name and id are kept for submit, the name
        // becomes the label that argsFilled checks, and selAreaTag is not used.
        org_name = area;
        org_id = id;
        mAddressTv.setText(area);
    }
}
