/*
 * Collects a medicine name and an optional company, then opens MedicineListActivity with both
 * values as Bundle extras under "name" and "company". The back and search buttons share the single
 * onClick wrapper. A TextWatcher on the name field flips the search button's selected state, so
 * its look follows whether the name holds non-blank text. The search is blocked with a toast only
 * when the name is empty.
 */
package com.briverex.patient.ui.handyservice.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.briverex.patient.R
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.filter.OnClickListenerWrapper
import com.briverex.patient.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_medicine_search.*

class MedicineSearchActivity : BaseActivity<BasePresenter>() {

    //事件监听
    val onClick = object : OnClickListenerWrapper() {
        // initView registers both iv_back and startSearch with this listener, so each id must have
        // its own branch here.
        override fun onSingleClick(v: View) {
            when (v.id) {
                R.id.iv_back -> finish()
                R.id.startSearch -> {
                    // Only the name is required. An empty company still goes through, as an empty
                    // string.
                    if (TextUtils.isEmpty(etMedicineName.text)) {
                        ToastUtils.show("请先输入药品名称")
                        return
                    }
                    startActivity(MedicineListActivity::class.java, Bundle().apply {
                        putString("name", etMedicineName.text.toString())
                        putString("company", etMedicineCompany.text.toString())
                    })
                }
            }
        }
    }

    override fun initView() {
        tvTitle.text = "查药品"
        iv_back.setOnClickListener(onClick)
        startSearch.setOnClickListener(onClick)

        etMedicineName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val string = s.toString()
                // The selected state is visual only and never disables the button. For example, "
                // " trims to empty and deselects it, while "abc" selects it.
                if (!TextUtils.isEmpty(string.trim())) {
                    startSearch.isSelected = true
                } else {
                    startSearch.isSelected = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun onSetLayoutId(): Int {
        return R.layout.activity_medicine_search
    }

    // This required override does nothing. Real click handling goes through the onClick property
    // above, which initView attaches to the views.
    override fun onClick(v: View) {

    }

    override fun bindEvent() {

    }

}
