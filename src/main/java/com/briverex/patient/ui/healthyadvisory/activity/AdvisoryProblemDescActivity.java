/*
 * Lets the user pick a person, attach up to five images and type a question of at most 300
 * characters, then posts it all as one multipart request. The person and the images both come back
 * through onActivityResult. The person picker returns RESULT_OK on RE_QUEST_CODE, the image grid
 * returns RESULT_CODE_ITEMS, and the preview-delete screen returns RESULT_CODE_BACK on request
 * 101. Each change to the images starts a new asynchronous Luban compression run that fills
 * mRuquestList. mCompressGen and mCompressPending let the submit click wait for the latest run and
 * ignore callbacks from older ones. The submit click checks the person, pending compression and
 * the text before calling upload.
 */
package com.briverex.patient.ui.healthyadvisory.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.briverex.patient.R;
import com.briverex.patient.api.ApiWrapper;
import com.briverex.patient.api.MyObserve;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.utils.IDUtil;
import com.briverex.patient.utils.ToastUtils;
import com.briverex.patient.view.ImagePickerAdapter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AdvisoryProblemDescActivity extends BaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {


    private static final int PRC_PHOTO_PICKER = 1;
    private RecyclerView mRvPics;
    /**
     * Both the person picker and the image grid use this request code. onActivityResult tells them
     * apart by result code: RESULT_CODE_ITEMS carries images and RESULT_OK carries a person.
     */
    private static final int RE_QUEST_CODE = 100;
    private TextView mNameValueTv;
    private TextView mSexKeyTv;
    private TextView mSexValueTv;
    private TextView mBirthValueTv;
    private TextView mTeamValueTv;
    private String adultId, adultName;
    /**
     * Filled from the person picker result. The submit click refuses to go on while this is empty,
     * so it also serves as the check that a person was chosen.
     */
    private String idnum;
    private String sex;
    private String team;
    private String teamId;
    private ImageView mCheckNameIv;
    private TextView mQuestionTv;
    private ImagePickerAdapter adapter;
    /**
     * Replaced by the list each image result returns and handed to the adapter. Every compression
     * run reads its URIs from this list.
     */
    private ArrayList<ImageItem> selImageList;
    private ArrayList<Uri> uriArrayList = new ArrayList<>();
    /**
     * Holds compressed files from the latest run only and is sent as the "files" part on submit.
     * It is cleared whenever the image selection changes.
     */
    private ArrayList<File> mRuquestList = new ArrayList<>();
    /**
     * Bumped on each image change. Compression callbacks compare it with the value they captured,
     * so callbacks from an earlier run neither add files nor touch the counter.
     */
    private int mCompressGen;
    /**
     * Counts the images in the current run not yet reported by success or error. Submit is blocked
     * while it is above zero.
     */
    private int mCompressPending;
    private EditText mEditMessageEt;
    private TextView mTxtNumTv;
    /**
     * The CharSequence last passed to beforeTextChanged. afterTextChanged tests its length against
     * the 300 limit.
     */
    private CharSequence temp;
    public static final String ADVISORY_FIRST_QUESTION = "inhabitant/raiseQuestion.do";

    @Override
    public void initView() {
        tvTitle.setText("问题描述");
        mNameValueTv = findViewById(R.id.tv_name_value);
        mSexKeyTv = findViewById(R.id.tv_sex_key);
        mSexValueTv = findViewById(R.id.tv_sex_value);
        mBirthValueTv = findViewById(R.id.tv_birth_value);
        mTeamValueTv = findViewById(R.id.tv_team_value);
        mQuestionTv = findViewById(R.id.tv_question);
        mQuestionTv.setOnClickListener(this);
        mRvPics = findViewById(R.id.rv_pictures);
        mNameValueTv.setOnClickListener(this);
        mEditMessageEt = findViewById(R.id.et_editMessage);
        mTxtNumTv = findViewById(R.id.tv_txtNum);
        findViewById(R.id.rl_back).setOnClickListener(this);
        TextView mTextTv = findViewById(R.id.tv_title);
        mTextTv.setText("问题描述");
        initData();
    }

    public void initData() {
        // Five columns, the same 5 passed to the adapter and used as the picker's selection limit.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        mRvPics.setLayoutManager(layoutManager);
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, 5);
        mRvPics.setAdapter(adapter);
        mRvPics.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
        mEditMessageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against the limit, e.g. "42/300".
                mTxtNumTv.setText(s.length() + "/" + "300");
                int selectionEnd = mEditMessageEt.getSelectionEnd();
                // Past 300, the character just before the cursor is deleted and a toast is shown.
                // For example, a 301st character typed at the end is removed again.
                if (temp.length() > 300) {
                    s.delete(selectionEnd - 1, selectionEnd);
                    mEditMessageEt.setSelection(mEditMessageEt.getSelectionStart());
                    Toast.makeText(AdvisoryProblemDescActivity.this, "已经超过最大字数限符", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_advisory_problem_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_name_value:
                Intent intentGetPerson = new Intent(this, AdvispryGetPersonActivity.class);
                startActivityForResult(intentGetPerson, RE_QUEST_CODE);
                break;
            case R.id.tv_question:
                // Checks run in this order: a person must be chosen, the latest compression run
                // must be finished, and the text must not be empty. Images are optional, so upload
                // can be called with an empty file list.
                if (TextUtils.isEmpty(idnum)) {
                    ToastUtils.show("请您先选择人员!");
                } else if (mCompressPending > 0) {
                    ToastUtils.show("图片处理中，请稍候!");
                } else if (TextUtils.isEmpty(mEditMessageEt.getText().toString())) {
                    ToastUtils.show("请填写问题描述!");
                } else {
                    upload(mRuquestList);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS comes back from the image grid with "extra_result_items".
        // RESULT_CODE_BACK comes back from the preview-delete screen opened with request 101 and
        // carries "extra_image_items".
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // The request-code check limits this branch to the grid opened from the add tile.
            if (data != null && requestCode == RE_QUEST_CODE) {
                selImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (selImageList != null) {
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == 101) {
                selImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (selImageList != null) {
                    adapter.setImages(selImageList);
                }
            }
        }
        // This runs after every image result. Any non-empty selection is
        // compressed again from scratch. mRuquestList is cleared first so it only holds files from
        // this run. Compression is asynchronous, and files are added as each one finishes.
        boolean imagesChanged = resultCode == ImagePicker.RESULT_CODE_ITEMS || resultCode == ImagePicker.RESULT_CODE_BACK;
        if (imagesChanged) {
            // A new generation makes callbacks still running from the previous selection fail
            // their gen check.
            mCompressGen++;
            mCompressPending = 0;
            mRuquestList.clear();
        }
        // Example: three images start a run with mCompressPending at 3. Two successes and one
        // error bring it to 0 with two files in mRuquestList, and submit is then allowed. Removing
        // every image leaves the counter at 0 and the list empty without starting a run.
        if (imagesChanged && selImageList != null && selImageList.size() > 0) {
            uriArrayList.clear();
            for (ImageItem imageItem : selImageList) {
                uriArrayList.add(imageItem.uri);
            }
            // Captured so each callback can tell whether its run is still the latest.
            final int gen = mCompressGen;
            mCompressPending = uriArrayList.size();
            // Luban compresses the URIs off the calling flow and reports each result through the
            // listener below. It writes its output files into the app-specific external "img"
            // directory.
            Luban.with(this)
                    .load(uriArrayList)                     //传入要压缩的图片列表
                    .ignoreBy(200)                                  //忽略不压缩图片的大小
                    .setTargetDir(getExternalFilesDir("img").getAbsolutePath())                        //设置压缩后文件存储位置
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Returning false keeps empty paths, and any path ending in .gif in
                            // any letter case, out of compression.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })                                               //不压缩gif图片
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {
                            Log.e("kishi", "1");
                        }

                        @Override
                        public void onSuccess(File file) {
                            if (gen == mCompressGen) {
                                mRuquestList.add(file);
                                mCompressPending--;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (gen == mCompressGen) {
                                // An error still counts the image as done, so a failed image
                                // cannot block submit forever. That image is simply left out of
                                // the upload.
                                mCompressPending--;
                            }
                            ToastUtils.show(e.getMessage());
                        }

                    }).launch();
        }


        // Only the person picker returns RESULT_OK on this request code; the image grid uses
        // RESULT_CODE_ITEMS.
        if (requestCode == RE_QUEST_CODE && resultCode == RESULT_OK) {
            adultName = data.getStringExtra("adultName");
            adultId = data.getStringExtra("adultId");
            idnum = data.getStringExtra("idnum");
            team = data.getStringExtra("team");
            teamId = data.getStringExtra("teamId");
            mNameValueTv.setText(adultName);
            //身份证号第17位数字代表性别，单数代表男性，双数代表女性
            int sexNum = Integer.parseInt(idnum.substring(16).substring(0, 1));
            String sexName = "";
            if (sexNum % 2 == 0) {
                sexName = "女";
                sex = "2";
            } else {
                sexName = "男";
                sex = "1";
            }
            mSexValueTv.setText(sexName);
            // The birth field shows the number IDUtil.getPersonAgeFromIdCard returns for the ID,
            // not a date.
            Integer personAgeFromIdCard = IDUtil.getPersonAgeFromIdCard(idnum);
            mBirthValueTv.setText(String.valueOf(personAgeFromIdCard));
            mTeamValueTv.setText(team);
        }
    }

    /**
     * Posts the person id, team id and question text as form fields, plus the given files under
     * "files". On success it sets RESULT_OK and closes the screen.
     */
    private void upload(List requestList) {
        showLoadingDialog();
        HttpParams params = new HttpParams();
        params.put("question_person_id", adultId);
        params.put("service_team_id", teamId);
        params.put("question", mEditMessageEt.getText().toString());
        params.putFileParams("files", requestList);
        Type type = new TypeToken<LinkedTreeMap>() {
        }.getType();
        ApiWrapper.<LinkedTreeMap>request(HttpMethod.POST, "healthAdvisory/raiseQuestion", type, params).subscribe(new MyObserve<LinkedTreeMap>(this) {
            @Override
            protected void onSuccess(LinkedTreeMap lt) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    @Override
    public void onItemClick(View view, int position) {
        // Position -1 is the adapter's add tile. The grid opens with the current images
        // preselected, and the result returns with RESULT_CODE_ITEMS.
        if (position == -1) { //添加图片
            view.requestFocus();
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setSelectLimit(5);    //选中数量限制
            imagePicker.setCrop(false);        //不进行裁剪
            imagePicker.setShowCamera(true);  //显示拍照按钮
            Intent intent = new Intent(this, ImageGridActivity.class);
            // Passing the adapter's current images opens the grid with them preselected. The list
            // that comes back then replaces the whole selection instead of adding to it.
            intent.putExtra("IMAGES", (ArrayList<ImageItem>) adapter.getImages());
            startActivityForResult(intent, RE_QUEST_CODE);
        } else {
            // Tapping an image opens preview-delete at that index. The remaining list returns on
            // request 101 with RESULT_CODE_BACK.
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, 101);
        }
    }


}
