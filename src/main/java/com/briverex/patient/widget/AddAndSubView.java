/*
 * Keeps the count in a BigDecimal so that repeated decimal steps add exactly. The buttons change
 * the count and rewrite the text, and a text watcher parses whatever is in the field back into the
 * count. Writing the text from showNum fires that watcher too, which only reads the same value
 * back.
 */
package com.briverex.patient.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.math.BigDecimal;

/**
 * A "-" button, the number and a "+" button. The buttons move the number by the step (1 unless
 * given); the number can also be typed. It never goes below 0.
 */
public class AddAndSubView extends LinearLayout {
    private final EditText mNumText;
    private final BigDecimal mStep;
    private BigDecimal mNum;

    public AddAndSubView(Context context, int num) {
        this(context, num, 1f);
    }

    public AddAndSubView(Context context, int num, float step) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Going through String.valueOf gives the float's short decimal form, so a step of 0.1f
        // becomes exactly 0.1 rather than the float's binary value.
        mStep = new BigDecimal(String.valueOf(step));
        mNum = new BigDecimal(num);

        Button sub = new Button(context);
        sub.setText("-");
        mNumText = new EditText(context);
        mNumText.setGravity(Gravity.CENTER);
        mNumText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mNumText.setMinWidth(dp(64));
        Button add = new Button(context);
        add.setText("+");
        addView(sub, new LayoutParams(dp(44), LayoutParams.WRAP_CONTENT));
        addView(mNumText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(add, new LayoutParams(dp(44), LayoutParams.WRAP_CONTENT));
        showNum();

        sub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BigDecimal next = mNum.subtract(mStep);
                // Floors the button result at zero. For example, 0.5 minus a step of 1 gives -0.5,
                // which is stored and shown as 0.
                mNum = next.signum() < 0 ? BigDecimal.ZERO : next;
                showNum();
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mNum = mNum.add(mStep);
                showNum();
            }
        });
        mNumText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // An empty or non-numeric field, such as one just cleared or holding only ".",
                    // reads as zero without rewriting the text.
                    mNum = new BigDecimal(s.toString().trim());
                } catch (NumberFormatException e) {
                    mNum = BigDecimal.ZERO;
                }
            }
        });
    }

    public float getNum() {
        // The float conversion can round values that the BigDecimal held exactly.
        return mNum.floatValue();
    }

    private void showNum() {
        // stripTrailingZeros with toPlainString shows 2.50 as 2.5 and keeps 10 as 10 rather than
        // 1E+1.
        String text = mNum.stripTrailingZeros().toPlainString();
        mNumText.setText(text);
        // Puts the cursor after the number so typing continues at the end.
        mNumText.setSelection(text.length());
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
