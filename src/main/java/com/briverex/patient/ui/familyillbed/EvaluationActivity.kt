/*
 * Lets the user rate a family bed with a star bar, pick up to six descriptive tags and write
 * remarks, then sends the rating to the server. bindEvent sets a five-star starting state and
 * wires three listeners: a star change rewrites the description and all six tag texts and unchecks
 * every tag, text edits refresh a character counter, and the submit button routes through onClick
 * to submit. submit copies the current star mark, the checked tag texts, the remarks and the "id"
 * intent extra into one request, and on success returns RESULT_OK and closes.
 */
package com.briverex.patient.ui.familyillbed

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.FamilyBedEvaluationRequest
import com.briverex.patient.module.FamilyBedModelImp
import com.briverex.patient.utils.ToastUtils
import com.briverex.widget.other.StartBar
import kotlinx.android.synthetic.main.activity_family_bed_evaluation.*

class EvaluationActivity : BaseActivity<BasePresenter>() {

    override fun onSetLayoutId(): Int {
        return R.layout.activity_family_bed_evaluation
    }

    override fun initView() {
    }

    override fun bindEvent() {
        // The starting mark and the texts set below match what the listener's case 5 writes, so
        // the screen opens as a five-star selection.
        sbEvaluation.setClick(true)
        sbEvaluation.integerMark = true
        sbEvaluation.starMark = 5.0f
        tvEvaluationDesc.text = "非常满意"
        checkTag1.text = "服务热情"
        checkTag2.text = "妙手回春"
        checkTag3.text = "华佗在世"
        checkTag4.text = "超有耐心"
        checkTag5.text = "仁医仁心"
        checkTag6.text = "经验丰富"
        sbEvaluation.setOnStarChangeListener(object : StartBar.OnStarChangeListener {
            override fun onStarChange(markFloat: Float) {
                // All tags are unchecked because their texts are about to change; a tag left
                // checked would submit a label it no longer shows.
                checkTag1.isChecked = false
                checkTag2.isChecked = false
                checkTag3.isChecked = false
                checkTag4.isChecked = false
                checkTag5.isChecked = false
                checkTag6.isChecked = false
                // The mark is truncated, so 3.0 and 3.5 both select case 3; a mark below 1 matches
                // no branch, so the previous texts stay while the tags are still cleared.
                when (markFloat.toInt()) {
                    1 -> {
                        tvEvaluationDesc.text = "不满意"
                        checkTag1.text = "服务一般"
                        checkTag2.text = "缺少经验"
                        checkTag3.text = "态度较差"
                        checkTag4.text = "没有耐心"
                        checkTag5.text = "责任心差"
                        checkTag6.text = "医术一般"
                    }

                    2 -> {
                        tvEvaluationDesc.text = "比较满意"
                        checkTag1.text = "服务较热情"
                        checkTag2.text = "经验较丰富"
                        checkTag3.text = "态度友善"
                        checkTag4.text = "富有耐心"
                        checkTag5.text = "责任心强"
                        checkTag6.text = "医术良好"
                    }

                    3 -> {
                        tvEvaluationDesc.text = "满意"
                        checkTag1.text = "服务热情"
                        checkTag2.text = "经验丰富"
                        checkTag3.text = "责任心强"
                        checkTag4.text = "态度友善"
                        checkTag5.text = "富有耐心"
                        checkTag6.text = "医术高超"
                    }

                    4 -> {
                        tvEvaluationDesc.text = "十分满意"
                        checkTag1.text = "服务热情"
                        checkTag2.text = "妙手回春"
                        checkTag3.text = "经验丰富"
                        checkTag4.text = "态度非常好"
                        checkTag5.text = "责任心强"
                        checkTag6.text = "仁医仁心"
                    }

                    5 -> {
                        tvEvaluationDesc.text = "非常满意"
                        checkTag1.text = "服务热情"
                        checkTag2.text = "妙手回春"
                        checkTag3.text = "华佗在世"
                        checkTag4.text = "超有耐心"
                        checkTag5.text = "仁医仁心"
                        checkTag6.text = "经验丰富"
                    }
                }
            }

        })

        editContent.addTextChangedListener(object : TextWatcher {
            // Holds the text as it stood before the latest edit; beforeTextChanged fills it on
            // every change.
            var tempContent: CharSequence = ""
            override fun afterTextChanged(p0: Editable?) {
                var number = p0!!.length
                // The counter shows the current length against 50, for example "12/50".
                tvContent1.text = "${number}/50"
                val selectionEnd = editContent.selectionEnd
                // When this check fires, the character just before the cursor is removed and the
                // cursor is placed back at the current selection start.
                if (tempContent.length > 50) {
                    p0.delete(selectionEnd - 1, selectionEnd)
                    editContent.setSelection(editContent.selectionStart)
                    ToastUtils.show("已经超过最大字数限符")
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                tempContent = p0!!
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // The activity itself is the click listener; onClick dispatches on the view id.
        tvSubmit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSubmit -> {
                submit()
            }
        }
    }

    private fun submit() {
        showLoadingDialog()
        val bean = FamilyBedEvaluationRequest()
        // The bed id comes from the "id" extra of the launching intent.
        bean.build_bed_id = intent.getStringExtra("id")
        // The float mark is truncated to a whole number, so 4.0 is sent as "4".
        bean.score = sbEvaluation.starMark.toInt().toString()
        bean.remarks = editContent.text.toString()
        // Each checked tag appends its current text and a comma in tag order; with tags 1 and 3
        // checked the label becomes "A,C," before trimming.
        if (checkTag1.isChecked) {
            bean.label += "${checkTag1.text},"
        }
        if (checkTag2.isChecked) {
            bean.label += "${checkTag2.text},"
        }
        if (checkTag3.isChecked) {
            bean.label += "${checkTag3.text},"
        }
        if (checkTag4.isChecked) {
            bean.label += "${checkTag4.text},"
        }
        if (checkTag5.isChecked) {
            bean.label += "${checkTag5.text},"
        }
        if (checkTag6.isChecked) {
            bean.label += "${checkTag6.text},"
        }
        // Drop the trailing comma
        if (bean.label.isNotEmpty()) {
            // Removes only the last character, turning "A,C," into "A,C"; the emptiness guard
            // leaves an empty label untouched.
            bean.label = bean.label.subSequence(0, bean.label.length - 1).toString()
        }
        // Only onSuccess is overridden here, so the success path is the only one this activity
        // handles itself.
        FamilyBedModelImp.evaluation(bean).subscribe(object : MyObserve<Any>(this) {
            override fun onSuccess(bean: Any) {
                showToast("申请成功")
                // The result is set before finish so the launching activity receives RESULT_OK
                // when this one closes.
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }
}
