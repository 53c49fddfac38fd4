/*
 * Shows a bottom sheet with four share targets (QQ, Qzone, WeChat and WeChat Moments) and a cancel
 * view. Each of these views is wired to the fragment's own onClick, so any handling for them goes
 * through that single method, keyed by view id.
 */
package com.briverex.patient.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.briverex.patient.R;

/**
 * 分享弹出窗体
 */
public class ShareDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * The share target views are kept as fields, but they are used only to attach the click
     * listener.
     */
    private TextView mShareQqTv;
    private TextView mShareQzoneTv;
    private TextView mShareWechatTv;
    private TextView mShareWxcircleTv;
    private LinearLayout mShareLl;
    private TextView mCancelTv;

    /**
     * Created with an empty arguments bundle in the usual DialogFragment pattern.
     */
    public static ShareDialog newInstance() {
        Bundle args = new Bundle();
        ShareDialog fragment = new ShareDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout parameters are not resolved
        // against the sheet container.
        View view = inflater.inflate(R.layout.layout_collection_share, null);
        mShareQqTv = view.findViewById(R.id.tv_share_qq);
        mShareQqTv.setOnClickListener(this);
        mShareQzoneTv = view.findViewById(R.id.tv_share_qzone);
        mShareQzoneTv.setOnClickListener(this);
        mShareWechatTv = view.findViewById(R.id.tv_share_wechat);
        mShareWechatTv.setOnClickListener(this);
        mShareWxcircleTv = view.findViewById(R.id.tv_share_wxcircle);
        mShareWxcircleTv.setOnClickListener(this);
        // The cancel view uses the same onClick as the share targets and adds no dismissal of its
        // own here.
        mCancelTv = view.findViewById(R.id.viewCancel);
        mCancelTv.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
    }
}
