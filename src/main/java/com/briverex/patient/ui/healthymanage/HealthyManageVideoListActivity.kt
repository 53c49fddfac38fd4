/*
 * Lists the videos of the course given by the "course_id" extra, with pull-to-refresh and
 * load-more paging, and opens the player for a tapped video. initView does the wiring and loads
 * the first page. getData works out the page to ask for but stores it in pageIndex only when a
 * response arrives. A tap passes the video's url, title, id, thumbnail and resume position and
 * records the id in videoId. Returning from any started activity reloads from page 1, and
 * updateVideoHistory writes progress into the row matching videoId.
 */
package com.briverex.patient.ui.healthymanage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.briverex.management.ui.healthystudy.adapter.HealthyManageVideoListAdapter
import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.HealthyStudyVideoBean
import com.briverex.patient.bean.PageBaseBean
import com.briverex.patient.module.HealthEvaluateModelIml

class HealthyManageVideoListActivity : BaseActivity<BasePresenter>() {
    /**
     * Last page that returned data; getData adds one to it for load-more.
     */
    var pageIndex = 1
    var courseId = ""
    /**
     * resource_tid of the video opened last, matched by updateVideoHistory.
     */
    var videoId = ""
    lateinit var healthyManageVideoListAdapter: HealthyManageVideoListAdapter
    lateinit var skeletonScreen: RecyclerViewSkeletonScreen
    override fun onSetLayoutId(): Int {
        return R.layout.activity_healthy_study_video_list
    }

    override fun initView() {
        head.visibility = View.GONE
        courseId = intent.getStringExtra("course_id")
        healthyManageVideoListAdapter =
            HealthyManageVideoListAdapter().apply {
                emptyView =
                    LayoutInflater.from(this@HealthyManageVideoListActivity)
                        .inflate(R.layout.item_empty, null)
            }
        findViewById<RecyclerView>(R.id.rvHealthyStudyVideo).layoutManager =
            LinearLayoutManager(this@HealthyManageVideoListActivity)
        findViewById<RecyclerView>(R.id.rvHealthyStudyVideo).adapter = healthyManageVideoListAdapter
        // The adapter starts on an empty list before the skeleton places its placeholder rows over
        // it.
        healthyManageVideoListAdapter.setNewData(ArrayList())

        skeletonScreen = Skeleton.bind(findViewById<RecyclerView>(R.id.rvHealthyStudyVideo))
            .adapter(healthyManageVideoListAdapter).shimmer(false).frozen(false).count(10)
            .load(R.layout.item_skeleton_video_list).show()

        findViewById<SmartRefreshLayout>(R.id.srlHealthyStudyVideo).setOnRefreshListener {
            getData(true)
        }
        findViewById<SmartRefreshLayout>(R.id.srlHealthyStudyVideo).setOnLoadMoreListener {
            getData(false)
        }
        healthyManageVideoListAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString("mUrl", healthyManageVideoListAdapter.data[position].resource_url)
            bundle.putString("mTitle", healthyManageVideoListAdapter.data[position].video_name)
            bundle.putString("videoId", healthyManageVideoListAdapter.data[position].resource_tid)
            bundle.putString("mThumb", healthyManageVideoListAdapter.data[position].thumbnail)
            // A saved position equal to the video length means the video was watched to the end,
            // so the player gets "0" and starts from the beginning. Any other value is passed on
            // as the resume point.
            if (healthyManageVideoListAdapter.data[position].video_history == healthyManageVideoListAdapter.data[position].video_length) {
                bundle.putString("mHistory", "0")
            } else {
                bundle.putString("mHistory", healthyManageVideoListAdapter.data[position].video_history)
            }
            videoId = healthyManageVideoListAdapter.data[position].resource_tid
            // Request code 100. onActivityResult refreshes whatever code or result comes back.
            startActivityForResult(HealthyManageVideoPlayerActivity::class.java,bundle,100)
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        getData(true)
    }

    private fun getData(isRefresh: Boolean) {
        // The page number is kept only once a response arrives, so page == 1 in the callbacks means a
        // refresh. For example, one load-more after a refresh asks for page "2".
        val page = if (isRefresh) 1 else pageIndex + 1
        HealthEvaluateModelIml.getInstance().queryVideoList(courseId, page.toString())
            .subscribe(object :
                MyObserve<PageBaseBean<MutableList<HealthyStudyVideoBean>>?>(this) {
                override fun onSuccess(m: PageBaseBean<MutableList<HealthyStudyVideoBean>>?) {
                    // The page is kept from here on, even when the body is null.
                    pageIndex = page
                    m?.let {
                        findViewById<SmartRefreshLayout>(R.id.srlHealthyStudyVideo).setNoMoreData(!it.hasNextPage)
                        // pageIndex now equals page, so 1 replaces the list and higher pages
                        // append to it.
                        if (pageIndex == 1) {
                            healthyManageVideoListAdapter.setNewData(it.list)
                        } else {
                            healthyManageVideoListAdapter.addData(it.list)
                        }
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    // Checks the page this request asked for, which does not depend on whether
                    // onSuccess stored it.
                    if (page == 1) {
                        skeletonScreen.hide()
                    }
                    // One callback serves both gestures, so both indicators are stopped.
                    findViewById<SmartRefreshLayout>(R.id.srlHealthyStudyVideo).finishLoadMore()
                    findViewById<SmartRefreshLayout>(R.id.srlHealthyStudyVideo).finishRefresh()
                }
            })
    }

    override fun bindEvent() {
    }

    override fun onClick(v: View?) {

    }

    /**
     * Runs for any request code or result. autoRefresh fires the refresh listener, so the list
     * reloads from page 1 through getData(true).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //更新视频播放记录
        findViewById<SmartRefreshLayout>(R.id.srlHealthyStudyVideo).autoRefresh()
    }

    private fun updateVideoHistory(progress: Int) {
        // Stops at the first row whose resource_tid matches. notifyDataSetChanged then redraws the
        // whole list, and progress 45 is stored as the text "45".
        healthyManageVideoListAdapter.data?.let{
            for (bean in healthyManageVideoListAdapter.data) {
                if(bean.resource_tid == videoId){
                    bean.video_history = progress.toString()
                    break
                }
            }
        }
        healthyManageVideoListAdapter.notifyDataSetChanged()
    }
}
