/*
 * Lists family bed services from FamilyBedModelImp.getCancelList(), keeping only those whose
 * review_status is "1", and opens CancelActivity for the tapped entry. The list is fetched again
 * in every onResume, so returning from CancelActivity shows fresh data. The title bar's right
 * button opens CancelRecordListActivity. The same adapter instance is shared by the RecyclerView,
 * the click handler and the network callback.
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
import com.briverex.patient.bean.FamilyBedServiceBean
import com.briverex.patient.module.FamilyBedModelImp
import com.briverex.patient.ui.familyillbed.adapter.CancelListAdapter

import kotlinx.android.synthetic.main.activity_family_bed_list.*

class CancelListActivity : BaseActivity<BasePresenter>() {

    val adapter: CancelListAdapter = CancelListAdapter()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_right -> startActivity(CancelRecordListActivity::class.java)
        }
    }

    override fun initView() {
        tvTitle.text = "撤床申请"
        tvRight.text = "记录"
        tvRight.visibility = View.VISIBLE
        tvRight.setOnClickListener(this)

        val manager = LinearLayoutManager(this)
        recycler.layoutManager = manager
        recycler.adapter = adapter

    }


    override fun bindEvent() {
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The tapped item is passed under the key "bean", which the receiving activity must
            // read with the same key.
            bundle.putParcelable("bean", adapter.data[position])
            startActivity(CancelActivity::class.java,bundle)
        }
        // This view is shown when the filtered list has no rows.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty,null))
    }


    override fun onResume() {
        super.onResume()
        // Reloading on every resume also covers the first load, since onResume runs after the view
        // is set up.
        getData()
    }


    fun getData() {
        showLoadingDialog()
        FamilyBedModelImp.getCancelList().subscribe(object : MyObserve<List<FamilyBedServiceBean>>(this) {
            override fun onSuccess(bedListBean: List<FamilyBedServiceBean>?) {
                // For example, statuses "0", "1", "1" leave two rows; the safe calls skip null
                // elements and pass a null list on unchanged.
                adapter.setNewData(bedListBean?.filter { "1" == it?.review_status })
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
