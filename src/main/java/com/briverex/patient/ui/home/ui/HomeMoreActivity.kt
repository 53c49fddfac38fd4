/*
 * Lays out the "more" menu entries in a four-column grid, loaded once in bindEvent from
 * MAIN_MORE_DATA with empty parameters. Items whose view type is below 1 span the whole row, and
 * all others take one cell each. There is no pull-to-refresh, and a failed load goes only to the
 * base observer, which leaves the grid empty.
 */
package com.briverex.patient.ui.home.ui

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.briverex.patient.R
import com.briverex.patient.api.ApiWrapper
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.MainMoreBean
import com.briverex.patient.ui.home.adapter.HomeMoreAdapter

class HomeMoreActivity : BaseActivity<BasePresenter>() {
    companion object {
        const val MAIN_MORE_DATA = "menu/getMore"
    }

    lateinit var moreAdapter: HomeMoreAdapter

    override fun onClick(v: View) {
    }

    override fun onSetLayoutId(): Int {
        return R.layout.activity_more
    }

    override fun initView() {
        tvTitle.text = "更多"
        findViewById<RecyclerView>(R.id.rvMore).layoutManager = GridLayoutManager(this, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Reads moreAdapter, which is assigned just below. This works because the lookup
                // only runs during layout, after the adapter is attached. For example, view type 0
                // gives span 4, a full-width row, while view type 1 gives span 1, so four such
                // items share a row.
                override fun getSpanSize(position: Int): Int {
                    return if (moreAdapter.getItemViewType(position) < 1) 4 else 1
                }
            }
        }
        moreAdapter = HomeMoreAdapter(this)
        findViewById<RecyclerView>(R.id.rvMore).adapter = moreAdapter
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun bindEvent() {
        // The loading dialog is shown for this single request, and the screen has no other path
        // that reloads.
        showLoadingDialog()
        val params = HttpParams()

        ApiWrapper.request<List<MainMoreBean>>(
            HttpMethod.POST,
            MAIN_MORE_DATA,
            object : TypeToken<List<MainMoreBean>>() {}.type,
            params
        )
            .subscribe(object : MyObserve<List<MainMoreBean>>(this) {
                override fun onSuccess(homeDataBean: List<MainMoreBean>) {
                    moreAdapter.setData(homeDataBean)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }


}
