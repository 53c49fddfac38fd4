/*
 * Displays the test_tianqi layout and nothing else; the view and data hooks from the base activity
 * are left empty, so no widgets are bound or loaded.
 */
package com.briverex.patient;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.briverex.patient.base.BaseActivity;

public class TestTianqi extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_tianqi);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        finish();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
