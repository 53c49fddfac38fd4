/*
 * Shows the service record of one family bed. It reads the bed's "id" and "status" from its launch
 * intent, fetches a summary through FamilyBedModelImp.getServiceRecord, and fills the patient
 * fields, a derived service-day count and the list of visits. Tapping a visit opens
 * ServiceInfoActivity with that ServiceRecord as the "data" parcelable. The evaluation action
 * opens EvaluationActivity for a result and hides itself once that returns RESULT_OK.
 */
package com.briverex.patient.ui.familyillbed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.FamilyBedServiceInfoBean
import com.briverex.patient.module.FamilyBedModelImp
import com.briverex.patient.ui.familyillbed.adapter.ServiceRecordListAdapter

import kotlinx.android.synthetic.main.activity_family_bed_service.*

class ServiceActivity : BaseActivity<BasePresenter>() {
    override fun onSetLayoutId(): Int =R.layout.activity_family_bed_service
    override fun initView() {
        // tvRight is the evaluation action. Only its text is set here; getData decides whether it
        // becomes visible.
        tvTitle.text = "服务记录"
        tvRight.text = "评价"
    }

    // A property initializer runs at construction, so the adapter already exists when bindEvent
    // attaches it.
    val adapter= ServiceRecordListAdapter()
    override fun bindEvent() {
        rvList.layoutManager=LinearLayoutManager(this)
        rvList.adapter=adapter
        // The lambda's own adapter parameter shadows the field, so this.adapter is needed to read
        // the clicked ServiceRecord.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bundle= Bundle()
            bundle.putParcelable("data",this.adapter.data[position])
            startActivity(ServiceInfoActivity::class.java,bundle)
        }
        getData()
    }

    fun getData(){
        showLoadingDialog()
        // The "id" and "status" keys match what ServiceListActivity puts into its bundle.
        FamilyBedModelImp.getServiceRecord(intent.getStringExtra("id"))
                .subscribe(object : MyObserve<FamilyBedServiceInfoBean>(this) {
                    override fun onSuccess(t: FamilyBedServiceInfoBean?) {
                        t?.run {
                            tvPatientName.text=name
                            tvDoctor.text=responsible_doctor
                            tvNurse.text=responsible_nurse
                            tvHospital.text=hospital_number
                            tvArchivesNo.text=file_number
                            tvDate.text=build_date
                            // Status "3" counts at least one service day
                            tvServiceDay.text= if(build_bed_days.toInt()<0){
                                if(intent.getStringExtra("status")=="3"){
                                    "1"
                                }else{
                                    "0"
                                }
                            }else{
                                if(intent.getStringExtra("status")=="3"){
                                    if (build_bed_days=="0"){
                                        "1"
                                    }else{
                                        build_bed_days
                                    }
                                }else{
                                    build_bed_days
                                }
                            }
                            tvServiceTime.text=service_times.toString()
                            adapter.setNewData(serviceRecordList)
                            // The action is made visible only for status "3" with whether_evaluate
                            // "1". In every other case this code leaves its visibility as it was.
                            if("3"==intent?.getStringExtra("status") && t.whether_evaluate=="1"){
                                tvRight.visibility=View.VISIBLE
                            }
                            // The listener is attached on every success, whatever the visibility,
                            // and hands the same bed id to EvaluationActivity under request code
                            // 0.
                            tvRight.setOnClickListener {
                                val bundle= Bundle()
                                bundle.putString("id",intent.getStringExtra("id"))
                                startActivityForResult(EvaluationActivity::class.java,bundle,0)
                            }
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any RESULT_OK hides the action. Nothing here refetches,
        // so it stays hidden for the life of this screen.
        if(resultCode== Activity.RESULT_OK)
            tvRight.visibility=View.GONE
    }

    override fun onClick(v: View) {

    }
}
