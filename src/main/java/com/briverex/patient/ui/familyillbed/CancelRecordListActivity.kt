/*
 * Lists cancellation records from FamilyBedModelImp.getCancelRecordList() without filtering and
 * opens CancelInfoActivity for the tapped record. It reuses the family bed list layout. Unlike
 * CancelListActivity, it loads data once, from bindEvent, so returning from CancelInfoActivity
 * does not refresh the list.
 */
package com.briverex.patient.ui.familyillbed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.FamilyBedCancelBean
import com.briverex.patient.module.FamilyBedModelImp
import com.briverex.patient.ui.familyillbed.adapter.CancelRecordListAdapter

import kotlinx.android.synthetic.main.activity_family_bed_list.*

class CancelRecordListActivity : BaseActivity<BasePresenter>() {

    val adapter = CancelRecordListAdapter()

    // No view ids are handled here, so every click is ignored.
    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    override fun initView() {
        tvTitle.text = "撤床申请记录"

        val manager = LinearLayoutManager(this)
        recycler.layoutManager = manager
        recycler.adapter = adapter
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty,null))
    }


    override fun bindEvent() {
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(CancelInfoActivity::class.java, Bundle().apply {
                // The record goes under the key "bean", matching what CancelInfoActivity must
                // read.
                putParcelable("bean", adapter.data[position])
            })
        }
        // This is the only load, which runs once per activity instance.
        getData()
    }


    fun getData() {
        showLoadingDialog()
        FamilyBedModelImp.getCancelRecordList().subscribe(object : MyObserve<List<FamilyBedCancelBean>>(this) {
            override fun onSuccess(bedListBean: List<FamilyBedCancelBean>?) {
                // The list is shown exactly as received, with no status filter.
                adapter.setNewData(bedListBean)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }


    override fun onSetLayoutId(): Int {
        return R.layout.activity_family_bed_list
    }
}
