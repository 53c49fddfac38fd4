/*
 * Shows one already-submitted satisfaction evaluation as read-only. The FamilyBedEvaluationBean
 * passed under the "data" extra fills a star bar, a rating caption, up to six tag check boxes and
 * the remarks text. All of this happens in bindEvent, which first collects the check boxes into
 * checkList and then uses them, so checkList must not be read before bindEvent runs.
 */
package com.briverex.patient.ui.familyillbed

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.briverex.patient.R
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.FamilyBedEvaluationBean
import com.briverex.widget.other.StartBar

/**
 * 满意度评价
 */
class EvaluationInfoActivity : BaseActivity<BasePresenter>() {

    /**
     * Because this is lateinit, reading it before bindEvent assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var checkList: List<CheckBox>

    override fun onSetLayoutId(): Int = R.layout.activity_family_bed_evaluation_info

    override fun initView() {
    }

    override fun bindEvent() {
        checkList = listOf(
                findViewById(R.id.checkTag1),
                findViewById(R.id.checkTag2),
                findViewById(R.id.checkTag3),
                findViewById(R.id.checkTag4),
                findViewById(R.id.checkTag5),
                findViewById(R.id.checkTag6)
        )
        //设置不可点击
        findViewById<StartBar>(R.id.sbEvaluation).setClick(false)

        intent?.let {
            val data = intent.getParcelableExtra<FamilyBedEvaluationBean>("data")
            data?.let {
                findViewById<StartBar>(R.id.sbEvaluation).starMark = data.score.toFloat()
                // The score string goes through Float before Int, so a value such as "4.0" or
                // "4.5" becomes 4. Scores outside 1 to 5 leave the caption unchanged.
                when (data.score.toFloat().toInt()) {
                    1 -> {
                        findViewById<TextView>(R.id.tvEvaluationDesc).text = "不满意"
                    }
                    2 -> {
                        findViewById<TextView>(R.id.tvEvaluationDesc).text = "比较满意"
                    }
                    3 -> {
                        findViewById<TextView>(R.id.tvEvaluationDesc).text = "满意"
                    }
                    4 -> {
                        findViewById<TextView>(R.id.tvEvaluationDesc).text = "十分满意"
                    }
                    5 -> {
                        findViewById<TextView>(R.id.tvEvaluationDesc).text = "非常满意"
                    }
                }
                // Each comma-separated label fills and checks the box at the same index, so "a,b"
                // fills the first two boxes and leaves the rest unchecked.
                if (data.label.length > 0) {
                    data.label.split(",").forEachIndexed { index, s ->
                        run {
                            checkList[index].text = s
                            checkList[index].isChecked = true
                        }
                    }
                }
                findViewById<TextView>(R.id.tvContent).text = data.remarks
                // Unchecked boxes are made INVISIBLE rather than GONE, so they still keep their
                // place in the layout.
                checkList.forEach {
                    if (it.isChecked) {
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.INVISIBLE
                    }
                }
                findViewById<TextView>(R.id.tvContent).setOnClickListener(this)
            }
        }
    }

    override fun onClick(v: View?) {
    }

}
