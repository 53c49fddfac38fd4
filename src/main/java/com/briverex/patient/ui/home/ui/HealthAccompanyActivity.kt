/*
 * Shows the health-accompany records for the family member whose person_id is stored in
 * SharedPreferencesUtils, with that member's name and a gender avatar above the list. getData
 * posts person_id to HEALTH_ACCOMPANY and fills the adapter, and it runs from bindEvent and from
 * every pull-to-refresh. The member is switched through MemberActivity. A RESULT_OK return from
 * it, or a resume where the stored personName no longer matches the shown name, calls autoRefresh,
 * which fires the refresh listener and so runs getData again.
 */
package com.briverex.patient.ui.home.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.briverex.patient.R
import com.briverex.patient.api.ApiWrapper
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.HealthAccompanyBean
import com.briverex.patient.common.SharedPreferencesUtils
import com.briverex.patient.ui.familymember.MemberActivity
import com.briverex.patient.ui.home.adapter.HealthAccompanyAdapter

import java.util.ArrayList

/**
 * 描述：
 * 主页-健康陪伴界面
 */
class HealthAccompanyActivity : BaseActivity<BasePresenter>() {

    /**
     * Assigned in initView before any load, and both getData callbacks write into it.
     */
    lateinit var adapter: HealthAccompanyAdapter

    companion object {
        /**
         * Tags the MemberActivity launch so that onActivityResult reacts only to that result.
         */
        const val REQUEST_CODE = 100
        const val HEALTH_ACCOMPANY = "healthAccompany/getPerformanceList"
    }

    override fun onClick(v: View) {

    }

    override fun onSetLayoutId(): Int {
        return R.layout.activity_health_accompany
    }

    override fun initView() {
        // Hides the base-class header, because this layout has its own back button, wired to
        // R.id.back below.
        head.visibility = View.GONE

        // Only an exact match with "男性" shows R.drawable.man, and any other stored value shows
        // R.drawable.women.
        findViewById<ImageView>(R.id.imageViewAvatar).setImageResource(if (SharedPreferencesUtils.getInstance().getString("sex") == "男性") R.drawable.man else R.drawable.women)
        findViewById<TextView>(R.id.textViewName).text = SharedPreferencesUtils.getInstance().getString("personName")

        adapter = HealthAccompanyAdapter(ArrayList())

        findViewById<RecyclerView>(R.id.rvAccompany).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvAccompany).adapter = adapter
        adapter.emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty, null)


        //切换家属
        findViewById<View>(R.id.layoutChoose).setOnClickListener {
            // Opens MemberActivity with fromHome set to true under REQUEST_CODE, so that a
            // RESULT_OK return reloads the list.
            startActivityForResult(MemberActivity::class.java, Bundle().apply {
                putBoolean("fromHome", true)
            }, REQUEST_CODE)
        }

        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.srlAccompany).setOnRefreshListener {
            getData()
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }

    override fun bindEvent() {
        getData()
    }

    //获取详情
    private fun getData() {
        showLoadingDialog()
        val params = HttpParams()
        // Read on every call, so after a member switch the next load asks for the newly stored
        // person.
        params.put("person_id", SharedPreferencesUtils.getInstance().getPersonId())
        // The TypeToken carries the full generic type, so the response is parsed into a List of
        // HealthAccompanyBean rather than raw maps.
        ApiWrapper.request<List<HealthAccompanyBean>>(
            HttpMethod.POST,
            HEALTH_ACCOMPANY,
            object : TypeToken<List<HealthAccompanyBean>>() {}.type,
            params
        )
            .subscribe(object : MyObserve<List<HealthAccompanyBean>>(this) {
                override fun onSuccess(bean: List<HealthAccompanyBean>) {
                    adapter.setNewData(bean)
                    findViewById<SmartRefreshLayout>(R.id.srlAccompany).finishRefresh()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Clears the rows on failure, so records loaded earlier, possibly for another
                    // member, are not left showing.
                    adapter.setNewData(ArrayList())
                    findViewById<SmartRefreshLayout>(R.id.srlAccompany).finishRefresh()
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // A change is detected by name alone. If the shown name equals the stored one, nothing
        // reloads, so an ordinary return to this screen sends no request.
        if (findViewById<TextView>(R.id.textViewName).text.toString() != SharedPreferencesUtils.getInstance()
                .getString("personName")
        ) {
            findViewById<TextView>(R.id.textViewName).text =
                SharedPreferencesUtils.getInstance().getString("personName")
            val sex = SharedPreferencesUtils.getInstance().getString("sex")
            findViewById<ImageView>(R.id.imageViewAvatar).setImageResource(if (sex.equals("男性")) R.drawable.man else R.drawable.women)
            // Fires the refresh listener, which calls getData with the person_id stored now.
            findViewById<SmartRefreshLayout>(R.id.srlAccompany).autoRefresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled return, leaves the list as it is, although
        // onResume may still refresh it if the stored name changed.
        if (REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            findViewById<SmartRefreshLayout>(R.id.srlAccompany).autoRefresh()
        }
    }
}
