/*
 * Lets the user type an IP and a port in a bottom sheet and rebuild the app's HTTP base URL from
 * them at runtime. Confirming writes the new URL into the static HttpConstants.BASE_URL field, so
 * requests built from that field afterwards go to the new host. It then passes the IP alone to an
 * optional OnIPAddressListener and closes the sheet. Cancel only closes the sheet.
 */
package com.briverex.patient.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.briverex.patient.R;
import com.briverex.patient.filter.OnClickListenerWrapper;
import com.briverex.patient.config.HttpConstants;

public class IPDebugDialog extends BottomSheetDialogFragment {
    private EditText mEtIP, mEtPort;
    private TextView mTextViewSure, mTextViewCancel;
    private TextInputLayout mIPTextInput, mPortTextInput;

    /**
     * The arguments bundle is empty; it is set so the fragment is created the standard way for
     * DialogFragments.
     */
    public static IPDebugDialog newInstance() {
        Bundle args = new Bundle();
        IPDebugDialog fragment = new IPDebugDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_ip_debug, null);
        mEtIP = v.findViewById(R.id.etIP);
        mIPTextInput = v.findViewById(R.id.IPTextInput);
        mEtPort = v.findViewById(R.id.etPort);
        mPortTextInput = v.findViewById(R.id.portTextInput);
        mTextViewSure = v.findViewById(R.id.textViewSure);
        mTextViewCancel = v.findViewById(R.id.textViewCancel);
        // Puts the cursor after any text already in the IP field, so the user can edit it without
        // tapping to the end.
        mEtIP.setSelection(mEtIP.getText().length());
        mTextViewSure.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                HttpConstants.BASE_URL = "http://" + mEtIP.getText().toString() + ":" + mEtPort.getText().toString() + "/fdoctor/app/";
                // The listener is optional and receives only the IP, not the port.
                if (onIPAddressListener != null) {
                    onIPAddressListener.ipconfig(mEtIP.getText().toString());
                }
                dismiss();
            }
        });
        mTextViewCancel.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Does nothing when there is no manager or it is already destroyed. Any exception thrown
        // by super.show is printed and the sheet simply is not shown.
        if (manager == null) {
            return;
        }
        if (manager.isDestroyed()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set through setOnIPAddressListener before the user confirms; when it is null the URL is
     * still updated.
     */
    private OnIPAddressListener onIPAddressListener;

    public void setOnIPAddressListener(OnIPAddressListener onIPAddressListener) {
        this.onIPAddressListener = onIPAddressListener;
    }

    public interface OnIPAddressListener {
        void ipconfig(String ip);
    }
}
