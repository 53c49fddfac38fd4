/*
 * Lists the family bed service entries from FamilyBedModelImp.getServiceList. Tapping an entry
 * opens ServiceActivity with that entry's id and review status. The list is refetched on every
 * onResume, so coming back from ServiceActivity shows fresh data.
 */
package com.briverex.patient.ui.familyillbed

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.FamilyBedServiceBean
import com.briverex.patient.module.FamilyBedModelImp
import com.briverex.patient.ui.familyillbed.adapter.ServiceListAdapter

import android.view.LayoutInflater

import kotlinx.android.synthetic.main.activity_family_bed_list.*

class ServiceListActivity : BaseActivity<BasePresenter>() {
    override fun onSetLayoutId(): Int =R.layout.activity_family_bed_list

    override fun initView() {
        tvTitle.text="服务记录"
        val manager= LinearLayoutManager(this)
        recycler.layoutManager=manager
        // adapter is a property initialized at construction, so it is already set here even though
        // it is declared below.
        recycler.adapter=adapter
    }
    val adapter=ServiceListAdapter()
    override fun bindEvent() {
        adapter.setOnItemClickListener { adapter, view, position ->
            val bundle=Bundle()
            bundle.putString("id",this.adapter.data[position].id)
            // ServiceActivity compares this value with "3" both for its service-day count and for
            // showing the evaluation action.
            bundle.putString("status",this.adapter.data[position].review_status)
            startActivity(ServiceActivity::class.java,bundle)
        }
        // The adapter shows this view while its list is empty, including after a null result.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty,null))
    }

    override fun onClick(v: View) {

    }

    override fun onResume() {
        super.onResume()
        getData()
    }

    fun getData(){
        showLoadingDialog()
        FamilyBedModelImp.getServiceList()
                .subscribe(object : MyObserve<List<FamilyBedServiceBean>>(this){
                    override fun onSuccess(t: List<FamilyBedServiceBean>?) {
                        adapter.setNewData(t)
                    }

                    // Only delegates to MyObserve's error handling; the list keeps its previous
                    // data.
                    override fun onError(e:Throwable) {
                        super.onError(e)
                    }
                })
    }
}
