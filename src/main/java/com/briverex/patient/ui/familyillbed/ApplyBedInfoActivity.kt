/*
 * Displays one family sickbed application, read from a FamilyBedBean passed in the launching
 * intent under "bean". bindEvent sets up a horizontal picture list and then calls setData. setData
 * fills the text fields, chooses which optional panels show from review_status, and loads the
 * comma-separated picture list into the adapter. onClick handles the back button, a
 * confirm-then-dial flow for the hospital phone number, and forwarding the same bean to the
 * first-visit screen.
 */
package com.briverex.patient.ui.familyillbed

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briverex.patient.R
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.FamilyBedBean
import com.briverex.patient.ui.healthyadvisory.adapter.AdvisoryImageAdapter
import com.briverex.patient.ui.home.ui.ImageFullActivity
import com.briverex.patient.utils.DialogTool

class ApplyBedInfoActivity : BaseActivity<BasePresenter>() {

    /**
     * Assigned in bindEvent before setData uses it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: AdvisoryImageAdapter
    override fun initView() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTel).setOnClickListener(this)
        // Hides all four status-dependent panels by default; setData reveals the ones a given
        // review_status needs.
        findViewById<LinearLayout>(R.id.llReason).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llFistVisit).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llRefuseReason).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llHospital).visibility = View.GONE
        hideTitle()
    }

    override fun bindEvent() {
        adapter = AdvisoryImageAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.rvPics).layoutManager =
            LinearLayoutManager(this).apply { this.orientation = LinearLayoutManager.HORIZONTAL }
        findViewById<RecyclerView>(R.id.rvPics).adapter = adapter
        findViewById<RecyclerView>(R.id.rvPics).isNestedScrollingEnabled = true
        // Tapping any thumbnail opens the full-screen viewer with the whole list, not just the
        // tapped image, so the position argument is unused.
        adapter.setOnItemClickListener { adapter, view, i ->
            val bndle = Bundle()
            val imgs = ArrayList<String>()
            adapter.data as ArrayList<String>
            // Skips null and empty entries, which the comma split can produce; for example,
            // "a.jpg,,b.jpg" gives three items and only two reach the viewer.
            adapter.data.forEach(action = {
                if (it != null && (it as String).isNotEmpty()) {
                    imgs.add(it as String)
                }
            })
            bndle.putStringArrayList("imgs", imgs)
            startActivity(ImageFullActivity::class.java, bndle)
        }
        // Runs last so the adapter and layout manager exist before setData pushes pictures into
        // the adapter.
        setData()
    }
    private fun setData(){
        // The intent must carry a FamilyBedBean under "bean"; without one, the first field access
        // below fails.
        val bean= intent.getParcelableExtra<FamilyBedBean>("bean")
        findViewById<TextView>(R.id.tvPatientName).text=bean.name
        findViewById<TextView>(R.id.tvNumber).text=bean.id_number
        findViewById<TextView>(R.id.tvSex).text=bean.gender
        // Appends the age unit, so an age of 70 shows as "70岁".
        findViewById<TextView>(R.id.tvAge).text="${bean.age}岁"
        findViewById<TextView>(R.id.tvInsurance).text=bean.insured_status
        findViewById<TextView>(R.id.tvInsuranceNo).text=bean.health_number
        findViewById<TextView>(R.id.tvContact).text=bean.contact_person
        findViewById<TextView>(R.id.tvPhone).text=bean.contact_number
        findViewById<TextView>(R.id.tvAddress).text=bean.address
        findViewById<TextView>(R.id.tvApplicant).text=bean.applicant
        findViewById<TextView>(R.id.tvRelation).text=bean.applican_relationship
        findViewById<TextView>(R.id.tvOtherPhone).text=bean.applicant_phone
        findViewById<TextView>(R.id.tvOrg).text=bean.medical_institutions
        findViewById<TextView>(R.id.tvSick).text=bean.disease
        findViewById<TextView>(R.id.tvTeam).text=bean.responsible_team
        // tvTel is also the tap target for dialing, and onClick reads back whatever text is set
        // here as the number.
        findViewById<TextView>(R.id.tvTel).text=bean.hospital_contact_number
        findViewById<TextView>(R.id.tvVisitTime).text=bean.visit_time
        // Both reason views show the same rejection_reason; the status branch below decides which
        // panel, if any, is visible.
        findViewById<TextView>(R.id.tvReason).text=bean.rejection_reason
        findViewById<TextView>(R.id.tvRefuseReason).text=bean.rejection_reason
        findViewById<TextView>(R.id.tvDoctor).text=bean.responsible_doctor
        findViewById<TextView>(R.id.tvNurse).text=bean.responsible_nurse
        findViewById<TextView>(R.id.tvDate).text=bean.build_date
        findViewById<TextView>(R.id.tvHospitalizedNo).text=bean.hospital_number
        findViewById<TextView>(R.id.tvArchivesNo).text=bean.file_number

        // Each branch sets all four panels explicitly, so the result does not depend on earlier
        // state. A status outside "1"–"6" matches no branch and leaves the panels as they already
        // are.
        when(bean.review_status){
            "1"->{
                findViewById<LinearLayout>(R.id.llReason).visibility=View.GONE
                findViewById<LinearLayout>(R.id.llFistVisit).visibility=View.GONE
                findViewById<LinearLayout>(R.id.llRefuseReason).visibility=View.GONE
                findViewById<LinearLayout>(R.id.llHospital).visibility=View.GONE
            }
            "2"->{
                findViewById<LinearLayout>(R.id.llReason).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.llFistVisit).visibility=View.GONE
                findViewById<LinearLayout>(R.id.llRefuseReason).visibility=View.GONE
                findViewById<LinearLayout>(R.id.llHospital).visibility=View.GONE
            }
            "3"->{
                findViewById<LinearLayout>(R.id.llReason).visibility=View.GONE
                findViewById<LinearLayout>(R.id.llFistVisit).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.llRefuseReason).visibility=View.GONE
                findViewById<LinearLayout>(R.id.llHospital).visibility=View.GONE
                // Status "3" shows the first-visit panel without its arrow and registers no click
                // listener, so the panel is display only.
                findViewById<ImageView>(R.id.ivNext).visibility=View.GONE
            }
            "4"->{
                findViewById<LinearLayout>(R.id.llReason).visibility=View.GONE
                findViewById<LinearLayout>(R.id.llFistVisit).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.llRefuseReason).visibility=View.GONE
                findViewById<LinearLayout>(R.id.llHospital).visibility=View.GONE
                // For "4", "5" and "6" the first-visit panel becomes tappable and opens
                // FirstVisitActivity through onClick.
                findViewById<LinearLayout>(R.id.llFistVisit).setOnClickListener(this)
            }
            "5"->{
                findViewById<LinearLayout>(R.id.llReason).visibility=View.GONE
                findViewById<LinearLayout>(R.id.llFistVisit).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.llRefuseReason).visibility=View.GONE
                findViewById<LinearLayout>(R.id.llHospital).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.llFistVisit).setOnClickListener(this)
            }
            "6"->{
                findViewById<LinearLayout>(R.id.llReason).visibility=View.GONE
                findViewById<LinearLayout>(R.id.llFistVisit).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.llRefuseReason).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.llHospital).visibility=View.GONE
                findViewById<LinearLayout>(R.id.llFistVisit).setOnClickListener(this)
            }
        }

         // An empty string hides the picture row; otherwise each comma-separated piece becomes one
         // adapter item, so "x,y" gives two thumbnails.
         if(bean.examination_case.isNotEmpty()){
             adapter.setNewData(bean.examination_case.split(","))
             findViewById<LinearLayout>(R.id.llPics).visibility=View.VISIBLE
         }else{
             findViewById<LinearLayout>(R.id.llPics).visibility=View.GONE
         }
    }

    override fun onClick(v: View?) {
        // v is nullable, so a null view matches no branch and nothing happens.
        when (v?.id) {
            R.id.rlBack -> {
                finish()
            }
            R.id.tvTel -> {
                val dialog = DialogTool(this)
                dialog.setListener(DialogInterface.OnClickListener { _, which ->
                    when (which) {
                        0 -> {
                            val intent = Intent(Intent.ACTION_DIAL)
                            // ACTION_DIAL opens the dialer with the number filled in rather than
                            // placing the call.
                            intent.data = Uri.parse("tel:" + findViewById<TextView>(R.id.tvTel).text)
                            startActivity(intent)
                            dialog.cancelDialog()
                        }
                        1 -> dialog.cancelDialog()
                    }
                })
                dialog.showTwoButton(-1, R.string.call_phone, R.string.confirm, R.string.cancel)
            }
            R.id.llFistVisit -> {
                val bundle = Bundle()
                // Passes along the same bean this screen received, read again from the intent
                // rather than kept in a field.
                bundle.putParcelable("bean", intent?.getParcelableExtra<FamilyBedBean>("bean"))
                startActivity(FirstVisitActivity::class.java, bundle)
            }
        }
    }

    override fun onSetLayoutId(): Int {
        return R.layout.activity_bed_info
    }

}
