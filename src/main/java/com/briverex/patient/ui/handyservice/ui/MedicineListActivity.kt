/*
 * Shows a paged list of medicines that match a name, and optionally a manufacturer, taken from the
 * intent; the data is fetched over HTTP and parsed with Gson. bindEvent reads the extras and
 * starts the first fetch. Pull-to-refresh resets to page 1 and replaces the list, while load-more
 * advances the page and appends to it. Each fetch runs on the IO dispatcher, then back on the main
 * thread it hides the loading dialog, ends the refresh and load-more animations and, for page 1,
 * hides the skeleton. page, isLoadMore and totalPageCount are shared by the listeners,
 * getHttpParam and the result handler.
 */
package com.briverex.patient.ui.handyservice.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.briverex.patient.R
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.MedicineBaseBean
import com.briverex.patient.bean.MedicineDetailBean
import com.briverex.patient.config.HttpConstants
import com.briverex.patient.common.recyclerview.DividerItemDecoration
import com.briverex.patient.ui.handyservice.adapter.MedicineAdapter
import com.briverex.patient.ui.handyservice.util.resolveResponse
import kotlinx.android.synthetic.main.activity_medicine_list.*
import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MedicineListActivity : BaseActivity<BasePresenter>(), CoroutineScope {
    /**
     * Parent of every coroutine this activity launches; onDestroy cancels it so a pending fetch
     * cannot update views after the activity is gone.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    lateinit var skeletonScreen: RecyclerViewSkeletonScreen
    var totalPageCount = 0
    var page = 1
    var isLoadMore = false
    var medicineName = ""
    var companyName = ""
    val adapter by lazy {
        MedicineAdapter(ArrayList())
    }

    override fun onClick(v: View) {}

    override fun onSetLayoutId() = R.layout.activity_medicine_list

    override fun initView() {
        iv_back.setOnClickListener { finish() }
        rvMedicine.layoutManager = LinearLayoutManager(this)
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty, null))
        rvMedicine.adapter = adapter
        // Shows 10 placeholder rows in place of the adapter until the first-page result calls
        // hide().
        skeletonScreen = Skeleton.bind(rvMedicine)
                .adapter(adapter)
                .shimmer(false)
                .frozen(false)
                .count(10)
                .load(R.layout.item_skeleton_medicine_list)
                .show()
        rvMedicine.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL_LINE))
        adapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // The cast expects every adapter item to be a MedicineDetailBean, which is passed
            // whole under "detail".
            bundle.putSerializable("detail", adapter.data[position] as MedicineDetailBean)
            startActivity(MedicineDetailActivity::class.java, bundle)
        }
        srlMedicine.setOnLoadMoreListener {
            // page is raised before the check: with totalPageCount 3, page 3 becomes 4, so no
            // request is made and the footer shows no more data.
            page++
            if (page > totalPageCount) {
                srlMedicine.setNoMoreData(true)
            } else {
                isLoadMore = true
                getMedicineList()
            }
        }
        srlMedicine.setOnRefreshListener {
            page = 1
            getMedicineList()
            // The coroutine reads isLoadMore only after the IO request returns, so this result
            // replaces the list instead of appending to it.
            isLoadMore = false
        }
    }


    override fun bindEvent() {
        medicineName = intent.getStringExtra("name")
        companyName = intent.getStringExtra("company")
        tvTitle.text = medicineName
        getMedicineList()
    }

    private fun getMedicineList() {
        showLoadingDialog()
        launch {
            // the request runs off the main thread, the result is handled back on it
            val body: MedicineBaseBean? = withContext(Dispatchers.IO) {
                try {
                    // Any network or parse exception gives a null body, which leaves the list
                    // unchanged.
                    val stringBody = OkGo.get<MedicineBaseBean>(HttpConstants.SHOWAPI_URL + "93-97").params(getHttpParam()).execute().body()?.bytes()?.toString(Charsets.UTF_8)
                    Gson().fromJson(stringBody, MedicineBaseBean::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            hideLoadingDialog()
            releaseSrl()
            if (page == 1) skeletonScreen.hide()
            body?.showapi_res_body?.let {
                // resolveResponse is given the fee code plus one callback for success and one for
                // failure; on failure the list is cleared.
                resolveResponse(it.showapi_fee_code, {
                    // 100 results per page, see "limit" in getHttpParam
                    totalPageCount = ceil(it.allResults.toDouble() / 100).toInt()
                    if (isLoadMore) {
                        adapter.addData(it.drugList)
                    } else {
                        adapter.setNewData(it.drugList)
                    }
                }, {
                    adapter.setNewData(ArrayList())
                })
            }
        }
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    private fun releaseSrl() {
        srlMedicine.finishRefresh()
        srlMedicine.finishLoadMore()
    }

    fun getHttpParam(): HttpParams {
        val httpParams = HttpParams()
        httpParams.put("showapi_appid", "YOUR_SHOWAPI_APPID")
        httpParams.put("showapi_sign", "YOUR_SHOWAPI_SIGN")
        httpParams.put("keyword", medicineName)
        // The manufacturer filter is sent only when a company name was given.
        if (!TextUtils.isEmpty(companyName)) {
            httpParams.put("manu", companyName)
        }
        httpParams.put("page", page.toString())
        httpParams.put("limit", "100")
        return httpParams
    }

}
