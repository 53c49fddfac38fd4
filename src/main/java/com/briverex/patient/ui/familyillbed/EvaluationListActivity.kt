/*
 * Lists the user's family bed evaluations and sends a tapped item to one of two screens. getData
 * fetches the list through FamilyBedModelImp and hands it to the adapter. Because getData runs
 * from onResume, the list is reloaded every time this screen returns to the foreground, for
 * example after coming back from an evaluation screen.
 */
package com.briverex.patient.ui.familyillbed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.FamilyBedEvaluationBean
import com.briverex.patient.module.FamilyBedModelImp
import com.briverex.patient.ui.familyillbed.adapter.EvaluationListAdapter

class EvaluationListActivity : BaseActivity<BasePresenter>() {

    val adapter = EvaluationListAdapter()

    override fun onSetLayoutId(): Int = R.layout.activity_family_bed_list

    override fun onResume() {
        super.onResume()
        getData()
    }

    override fun initView() {
        tvTitle.text = "服务评价"
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = manager
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
    }

    override fun bindEvent() {
        adapter.setOnItemClickListener { adapter, view, position ->
            if ((adapter.data[position] as FamilyBedEvaluationBean).whether_evaluate == "1") {
                startActivity(EvaluationActivity::class.java, Bundle().apply {
                    putString("id", (adapter.data[position] as FamilyBedEvaluationBean).id)
                })
            } else {
                startActivity(EvaluationInfoActivity::class.java, Bundle().apply {
                    putParcelable("data", adapter.data[position] as FamilyBedEvaluationBean)
                })
            }
        }
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty, null))
    }

    fun getData() {
        showLoadingDialog()
        FamilyBedModelImp.getEvaluationList()
                .subscribe(object : MyObserve<List<FamilyBedEvaluationBean>>(this) {
                    override fun onSuccess(t: List<FamilyBedEvaluationBean>?) {
                        // Each load replaces the adapter's list instead of appending to it, so
                        // repeated resumes do not duplicate items.
                        adapter.setNewData(t)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    override fun onClick(v: View?) {
    }
}
