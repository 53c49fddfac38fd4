/*
 * Shows the current user's family bed applications in a list and lets them open one, start a new
 * one or phone its hospital. getData fetches the list from FamilyBedModelImp.getBuildBedList and
 * replaces the adapter's contents. It runs on every onResume, so the list refreshes after the user
 * comes back from the new-application or detail screen. Both the row tap and the phone-button tap
 * use the tap position to index adapter.data.
 */
package com.briverex.patient.ui.familyillbed

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.FamilyBedBean
import com.briverex.patient.module.FamilyBedModelImp
import com.briverex.patient.ui.familyillbed.adapter.BedListAdapter
import com.briverex.patient.utils.DialogTool

import kotlinx.android.synthetic.main.activity_family_bed_list.*

class ApplyBedListActivity : BaseActivity<BasePresenter>() {

    override fun onSetLayoutId(): Int {
        return R.layout.activity_family_bed_list
    }

    override fun initView() {
        tvTitle.text = "建床申请"
        tvRight.text = "新建"
        tvRight.visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(this)
        recycler.layoutManager = layoutManager
        // adapter is a property initialised when the activity object is constructed, before any
        // lifecycle callback, so it is ready here even though it is declared further down.
        recycler.adapter = adapter
    }

    //    增加属性委托调用
    val dialogTool by lazy {
        // Created on first access, which is the first phone tap, and then reused for later taps.
        DialogTool(this)
    }

    override fun bindEvent() {
        tvRight.setOnClickListener {
            startActivity(ApplyBedActivity::class.java)
        }

        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The row item is passed under key "bean" to the detail screen.
            bundle.putParcelable("bean", adapter.data[position])
            startActivity(ApplyBedInfoActivity::class.java, bundle)
        }

        // The layout is inflated with no parent view and handed to the adapter as its empty view.
        adapter.emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty, null)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view?.id == R.id.tvFamilyTel) {
                dialogTool?.let {
                        // The listener is set again on every tap, so it captures this tap's
                        // position. which 0 dials that row's hospital number, and which 1 only
                        // closes the dialog.
                        it.setListener(DialogInterface.OnClickListener { dialog, which ->
                            when (which) {
                                0 -> {
                                    val phoneIntent = Intent(Intent.ACTION_DIAL)
                                    // ACTION_DIAL opens the dialer with the number filled in but
                                    // does not place the call, so no call permission is needed.
                                    phoneIntent.data = Uri.parse("tel:${adapter.data[position].hospital_contact_number}")
                                    startActivity(phoneIntent)
                                    dialogTool!!.cancelDialog()
                                }
                                1 -> {
                                    dialogTool?.let {
                                        it.cancelDialog()
                                    }
                                }
                            }
                        })

                    // The listener above is set before the dialog is shown, so its buttons route
                    // to that handler.
                    it.showTwoButton(-1,R.string.call_phone,R.string.confirm,R.string.cancel)

                }


            }
        }
    }

    override fun onClick(v: View?) {

    }

    val adapter = BedListAdapter()
    override fun onResume() {
        super.onResume()
        getData()
    }

    fun getData() {
        showLoadingDialog()
        FamilyBedModelImp.getBuildBedList()
            .subscribe(object : MyObserve<List<FamilyBedBean>>(this@ApplyBedListActivity) {
                override fun onSuccess(bedListBean: List<FamilyBedBean>) {
                    // setNewData replaces the whole list, so repeated onResume reloads do not
                    // stack duplicate rows.
                    adapter.setNewData(bedListBean)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }
}
