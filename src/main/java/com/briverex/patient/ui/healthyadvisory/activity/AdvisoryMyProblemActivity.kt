/*
 * Shows the user's own consultations as a paged list inside a pull-to-refresh layout. bindEvent
 * reads the "tag" extra and calls autoRefresh, whose listener resets page to 1 and calls
 * getProblemList; load-more raises page while hasNextPage allows it. getProblemList replaces the
 * adapter rows for page 1 and appends them for later pages, then stops both refresh indicators on
 * completion. Tapping a row opens the detail screen for a result, and an OK result refreshes the
 * list. When backTag is non-empty, back navigation opens AdvisoryActivity instead of finishing.
 */
package com.briverex.patient.ui.healthyadvisory.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.AdvisoryBean
import com.briverex.patient.bean.AdvisoryMyProblemBean
import com.briverex.patient.module.AdvisoryModellml
import com.briverex.patient.ui.healthyadvisory.adapter.AdvisoryMyProblemAdapter
import kotlinx.android.synthetic.main.activity_advisory_my_problem.*

class AdvisoryMyProblemActivity : BaseActivity<BasePresenter>() {
    // Holds the rows from every page loaded so far, and is created in initView before any refresh
    // can run.
    lateinit var myProblemListAdapter: AdvisoryMyProblemAdapter
    // One-based page number sent to getMyAdvisoryList; the value 1 also tells onSuccess to replace
    // the rows rather than append.
    var page = 1
    // Starts true so the first load-more is allowed, and is overwritten by every successful
    // response.
    var hasNextPage = true
    // Filled in bindEvent; a non-empty value changes what back and the back icon do.
    var backTag: String? = ""

    override fun initView() {
        iv_back.setOnClickListener(this)
        tvTitle.text = "我的咨询"
        val context = this

        rv_my_problem.layoutManager = LinearLayoutManager(context)
        myProblemListAdapter = AdvisoryMyProblemAdapter(arrayListOf())
        rv_my_problem.adapter = myProblemListAdapter
        myProblemListAdapter.setOnItemClickListener { _, view, position ->
            var bean: AdvisoryBean = myProblemListAdapter.data.get(position)
            // Uses request code 100, but onActivityResult only checks the result code.
            this.startActivityForResult(Intent().apply {
                setClass(this@AdvisoryMyProblemActivity, AdvisoryProblemDetailActivity::class.java)
                putExtra("id", bean.advisory_tid)
                putExtra("type", bean.type)
            }, 100)
            Unit
        }
        srl_problem.setOnRefreshListener {
            // Going back to page 1 makes the next response replace the list, and load-more is
            // re-enabled because the branch below disables it once the data runs out.
            page = 1
            srl_problem.setEnableLoadMore(true)
            srl_problem.setNoMoreData(false)
            getProblemList()
        }
        srl_problem.setOnLoadMoreListener {
            // For example, if page 2 comes back with hasNextPage false, the next pull shows no
            // more data and turns load-more off until a refresh.
            if (hasNextPage) {
                page++
                getProblemList()
            } else {
                srl_problem.finishLoadMoreWithNoMoreData()
                srl_problem.setEnableLoadMore(false)
            }
        }

        // This view is shown whenever the adapter holds no rows.
        myProblemListAdapter.setEmptyView(
            LayoutInflater.from(context).inflate(R.layout.item_empty, null)
        )

    }

    override fun onSetLayoutId(): Int {
        return R.layout.activity_advisory_my_problem
    }

    override fun bindEvent() {
        backTag = intent.getStringExtra("tag")
        // Triggers the refresh listener in initView, which makes the first request.
        srl_problem.autoRefresh()
    }

    private fun getProblemList() {
        showLoadingDialog()
        AdvisoryModellml.getInstance()
            .getMyAdvisoryList(page)
            .subscribe(object : MyObserve<AdvisoryMyProblemBean>(this) {
                override fun onSuccess(t: AdvisoryMyProblemBean) {
                    // A null or empty list leaves the adapter unchanged, even when page is 1.
                    if (t.list != null && t.list.isNotEmpty()) {
                        if (page == 1) {
                            myProblemListAdapter.setNewData(t.list)
                        } else {
                            myProblemListAdapter.addData(t.list)
                        }
                    }
                    // A null hasNextPage counts as false.
                    hasNextPage = t.hasNextPage == true
                    hideLoadingDialog()
                }

                // Both indicators are stopped here, whichever listener started the request.
                override fun onComplete() {
                    super.onComplete()
                    srl_problem.finishRefresh()
                    srl_problem.finishLoadMore()
                }
            })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                // An empty or null tag means this screen finishes normally; otherwise it opens
                // AdvisoryActivity and stays in the back stack.
                if (backTag.isNullOrEmpty()) {
                    finish()
                } else {
                    startActivity(AdvisoryActivity::class.java)
                }
            }
            else -> {
            }
        }
    }

    override fun onBackPressed() {
        if (backTag.isNullOrEmpty()) {
            super.onBackPressed()
        } else {
            startActivity(AdvisoryActivity::class.java)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK reloads from page 1 through the refresh listener.
        when (resultCode) {
            Activity.RESULT_OK -> {
                srl_problem.autoRefresh()
            }
        }
    }
}
