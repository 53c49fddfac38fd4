/*
 * Bottom sheet for writing an answer of up to 300 characters, with a live counter and up to five
 * attached images. The add slot opens ImagePicker (request 100), and a thumbnail opens the
 * preview-and-delete screen (request 101). Either result replaces the adapter's image list. It
 * also starts a Luban compression pass into the app's external "img" folder, which fills
 * mRuquestList as each file finishes. The send button hands the text and mRuquestList to the
 * QuestionAskInterface, which must be set through setQuestionAskInterface before the user sends.
 * Because compression runs asynchronously, the list holds only the files finished by the time of
 * the click.
 */
package com.briverex.patient.view.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.briverex.patient.R;
import com.briverex.patient.utils.ToastUtils;
import com.briverex.patient.view.ImagePickerAdapter;
import com.briverex.widget.other.BaseBottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 回答问题的输入框
 */
public class MyBottomSheetDialog extends BaseBottomSheetDialog implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {
    //输入框
    private EditText mEditMessageEt;
    //文本输入字数顶
    private TextView mTxtNumTv;

    //发送按钮
    private Button mRegisterBtn;
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int PRC_PHOTO_PICKER = 1;
    private static final int RC_PHOTO_PREVIEW = 2;

    private ImagePickerAdapter adapter;
    /**
     * Current image selection; it is replaced wholesale by each picker or preview result.
     */
    private ArrayList<ImageItem> selImageList;

    //缩略图
    private RecyclerView mRvPics;
    /**
     * Read from the arguments in onCreateView; newInstance is what puts it there.
     */
    private String qid;


    /**
     * Cleared at the start of each compression pass and appended to from Luban callbacks, so it
     * holds the compressed copies of the latest selection.
     */
    private ArrayList<File> mRuquestList = new ArrayList<>();

    public static MyBottomSheetDialog newInstance(String qid) {
        Bundle args = new Bundle();
        args.putString("qid", qid);
        MyBottomSheetDialog fragment = new MyBottomSheetDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_comment, container);
        initView(contentView);
        Bundle mBundle = this.getArguments();
        if (mBundle != null) {
            qid = mBundle.getString("qid");
        }
        return contentView;
    }


    private void initView(View view) {
        mEditMessageEt = view.findViewById(R.id.et_editMessage);
        mTxtNumTv = view.findViewById(R.id.tv_txtNum);
        mRegisterBtn = view.findViewById(R.id.btn_register);
        mRvPics = view.findViewById(R.id.rv_pics);

        mRegisterBtn.setOnClickListener(this);

        // The counter shows the current length over 300, for example "12/300".
        mEditMessageEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                mTxtNumTv.setText(number + "/300");

                int selectionEnd = mEditMessageEt.getSelectionEnd();
                // temp is the sequence captured in beforeTextChanged. When its length is over 300,
                // the character just before the cursor is removed, the cursor is reset and a toast
                // is shown.
                if (temp.length() > 300) {
                    s.delete(selectionEnd - 1, selectionEnd);
                    mEditMessageEt.setSelection(mEditMessageEt.getSelectionStart());
                    Toast.makeText(getContext(), "已经超过最大字数限符", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Five columns, with the adapter capped at five images, match the picker's select limit of
        // 5.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        mRvPics.setLayoutManager(manager);
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(getContext(), selImageList, 5);
        mRvPics.setAdapter(adapter);
        mRvPics.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected int getHeight() {
        // The sheet height is the screen height in pixels minus 400; on a 2000-pixel-tall screen
        // the sheet is 1600 pixels.
        return (getResources().getDisplayMetrics().heightPixels) - 400;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // Blank text only shows a prompt; otherwise the text and the compressed files
                // gathered so far go to the callback.
                if (TextUtils.isEmpty(mEditMessageEt.getText().toString())) {
                    ToastUtils.show("请输入问题详情！");
                } else {
                    questionAskInterface.ask(mEditMessageEt.getText().toString(), mRuquestList);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker answers request 100 with RESULT_CODE_ITEMS and "extra_result_items". The
        // preview screen answers request 101 with RESULT_CODE_BACK and "extra_image_items", which
        // reflects any deletions. Both replace the selection and refresh the adapter.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                selImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (selImageList != null)
                    adapter.setImages(selImageList);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == 101) {
                selImageList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (selImageList != null)
                    adapter.setImages(selImageList);
            }
        }
        // This runs after every result, including unrelated ones. When the selection is empty, no
        // compression starts.
        ArrayList<Uri> files = new ArrayList<>();
        if (selImageList != null && selImageList.size() > 0) {
            for (ImageItem item : selImageList) {
                files.add(item.uri);
            }
            mRuquestList.clear();
            // Every selected image is recompressed from its Uri into the "img" external files
            // folder. ignoreBy(200) sets Luban's size threshold.
            Luban.with(getContext())
                    .load(files)
                    .ignoreBy(200)
                    .setTargetDir(getContext().getExternalFilesDir("img").getAbsolutePath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Empty paths and GIF files are excluded from compression.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            Log.e("kishi", "1");
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Each finished file is appended, so the list grows one callback at a
                            // time.
                            mRuquestList.add(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show(e.getMessage());
                        }
                    }).launch();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position -1 is the add slot and opens the picker with the current images preselected.
        // Any other position opens the preview at that index.
        if (position == -1) {
            view.requestFocus();
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setSelectLimit(5);
            imagePicker.setCrop(false);
            imagePicker.setShowCamera(true);
            Intent intent = new Intent(getContext(), ImageGridActivity.class);
            intent.putExtra("IMAGES", (ArrayList<ImageItem>) adapter.getImages());
            startActivityForResult(intent, 100);
        } else {
            Intent intent = new Intent(getContext(), ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Receives the answer text and the compressed image files when the user sends.
     */
    public interface QuestionAskInterface {
        void ask(String content, List<File> file);
    }

    private QuestionAskInterface questionAskInterface;

    public void setQuestionAskInterface(QuestionAskInterface questionAskInterface) {
        this.questionAskInterface = questionAskInterface;
    }
}
