/*
 * Lists the charge items of one service visit. It takes the ServiceRecord passed as "data",
 * fetches that record's items through FamilyBedModelImp.getServiceRecordDesc, and shows the passed
 * record's doctor, time and summary above the fetched rows.
 */
package com.briverex.patient.ui.familyillbed

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.FamilyBedServiceDescBean
import com.briverex.patient.bean.ServiceRecord
import com.briverex.patient.module.FamilyBedModelImp
import com.briverex.patient.ui.familyillbed.adapter.ServiceItemListAdapter

import kotlinx.android.synthetic.main.activity_family_bed_service_item.*

class ServiceInfoActivity : BaseActivity<BasePresenter>() {
    override fun onSetLayoutId(): Int =R.layout.activity_family_bed_service_item

    override fun initView() {
        tvTitle.text = "服务清单"
    }

    val adapter=ServiceItemListAdapter()
    override fun bindEvent() {
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        getData()
    }

    fun getData(){
        showLoadingDialog()
        intent?.run {
            val data=getParcelableExtra<ServiceRecord>("data")
            // Without a "data" extra no request is made and the fields stay empty.
            data?.let {record->
                FamilyBedModelImp.getServiceRecordDesc(record.id)
                        .subscribe(object : MyObserve<List<FamilyBedServiceDescBean>>(this@ServiceInfoActivity) {
                            override fun onSuccess(t: List<FamilyBedServiceDescBean>?) {
                                // These three fields come from the passed record, not from the
                                // response, and are only filled once the request succeeds.
                                tvDoctor.text=record.service_doctor
                                tvTime.text=record.service_time
                                tvDesc.text=record.service_summary
                                // First row is the table header
                                adapter.setNewData(t?.toMutableList()?.apply {
                                    add(0, FamilyBedServiceDescBean("费用/元","单价","数量","收费项目","",""))
                                })
                            }
                        })
            }
        }
    }

    override fun onClick(v: View) {

    }
}
