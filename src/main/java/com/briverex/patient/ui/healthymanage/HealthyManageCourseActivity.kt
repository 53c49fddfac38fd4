/*
 * Shows a paged list of courses with pull-to-refresh and load-more, and opens a course's video
 * list when a row is tapped. bindEvent wires the adapter, a skeleton placeholder and the refresh
 * listeners, then asks for the first page. getData moves pageIndex before each request, and its
 * callbacks read that same field to choose between replacing and appending rows. A tap passes the
 * row's id as "course_id" to HealthyManageVideoListActivity.
 */
package com.briverex.patient.ui.healthymanage

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.briverex.management.ui.healthystudy.adapter.HealthyManageListAdapter
import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.HealthyStudyBean
import com.briverex.patient.bean.PageBaseBean
import com.briverex.patient.module.HealthEvaluateModelIml

class HealthyManageCourseActivity : BaseActivity<BasePresenter>() {
    /**
     * Page last requested. It is set to 1 on refresh and raised by one on load-more before the
     * request is sent.
     */
    var pageIndex = 1
    lateinit var healthyManageListAdapter: HealthyManageListAdapter
    lateinit var skeletonScreen: RecyclerViewSkeletonScreen
    override fun onSetLayoutId(): Int {
        return R.layout.activity_healthy_manage_course
    }

    override fun initView() {
        head.visibility = View.GONE
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }


    override fun onClick(v: View?) {

    }


    override fun bindEvent() {
        healthyManageListAdapter =
            HealthyManageListAdapter().apply {
                // The adapter shows this view when its list is empty, for example after a failed
                // first page.
                emptyView =
                    LayoutInflater.from(this@HealthyManageCourseActivity)
                        .inflate(R.layout.item_empty, null)
            }
        findViewById<RecyclerView>(R.id.rvHealthyStudy).layoutManager =
            LinearLayoutManager(this@HealthyManageCourseActivity)
        findViewById<RecyclerView>(R.id.rvHealthyStudy).adapter = healthyManageListAdapter
        // Covers the list with ten placeholder rows from item_skeleton_course_list until a
        // first-page request completes.
        skeletonScreen = Skeleton.bind(findViewById<RecyclerView>(R.id.rvHealthyStudy))
            .adapter(healthyManageListAdapter).shimmer(false).frozen(false).count(10)
            .load(R.layout.item_skeleton_course_list).show()
        findViewById<SmartRefreshLayout>(R.id.srlHealthyStudy).setOnRefreshListener {
            getData(true)
        }
        findViewById<SmartRefreshLayout>(R.id.srlHealthyStudy).setOnLoadMoreListener {
            getData(false)
        }
        healthyManageListAdapter.setOnItemClickListener { adapter, view, position ->
            //打开课程对应的视频列表
            val intent = Intent()
            intent.setClass(this, HealthyManageVideoListActivity::class.java)
            // The id is read from the adapter's current data at the tapped position, so it matches
            // whatever rows the last refresh or load-more left in place.
            intent.putExtra("course_id", healthyManageListAdapter.data[position].id)
            startActivityForResult(intent, 100)
        }
        getData(true)
    }

    fun getData(isRefresh: Boolean) {
        // For example, two load-mores after a refresh request pages 2 and 3, and a refresh at any
        // point goes back to 1.
        if (isRefresh) pageIndex = 1 else pageIndex++
        HealthEvaluateModelIml.getInstance().queryCourseList(pageIndex.toString())
            .subscribe(object : MyObserve<PageBaseBean<MutableList<HealthyStudyBean>>?>(this) {
                override fun onSuccess(page: PageBaseBean<MutableList<HealthyStudyBean>>?) {
                    page?.let {
                        // Turns load-more off when the server reports no further page.
                        findViewById<SmartRefreshLayout>(R.id.srlHealthyStudy).setNoMoreData(!it.hasNextPage)
                        // pageIndex still holds the number this request used, so 1 replaces the
                        // list and any higher number appends to it.
                        if (pageIndex == 1) {
                            healthyManageListAdapter.setNewData(it.list)
                        } else {
                            healthyManageListAdapter.addData(it.list)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Clearing the list when the first page fails lets the empty view show instead
                    // of stale rows. A failed later page keeps the rows and steps the page number back.
                    if (pageIndex == 1) {
                        healthyManageListAdapter.setNewData(ArrayList())
                    } else {
                        pageIndex--
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    // Only a first-page request hides the skeleton; later pages leave it as it is.
                    if (pageIndex == 1) {
                        skeletonScreen.hide()
                    }
                    // Both are finished because this one callback serves pull-to-refresh and
                    // load-more alike.
                    findViewById<SmartRefreshLayout>(R.id.srlHealthyStudy).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.srlHealthyStudy).finishLoadMore()
                }
            })
    }
}
