/*
 * Shows the health advisory home screen: a hot-problem list whose header view holds a hot-doctor
 * list. initView builds both adapters and wires the clicks. bindEvent asks for camera and
 * microphone permissions, registers the doctor consult-type callback, shows a loading dialog and
 * asks AdvisoryPresenter for data. The presenter answers through getDoctorAndProblemList, which
 * removes the doctor skeleton and the dialog and fills both lists. Every action on this screen
 * except back and "more doctors" returns early when isLogin() is false.
 */
package com.briverex.patient.ui.healthyadvisory.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.briverex.patient.R
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.bean.AdvisoryDoctorBean
import com.briverex.patient.bean.AdvisoryDoctorFilterBean
import com.briverex.patient.bean.AdvisoryDoctotAndProblemBean
import com.briverex.patient.ui.healthyadvisory.adapter.AdvisoryDoctListAdapter
import com.briverex.patient.ui.healthyadvisory.adapter.AdvisoryProblemListAdapter
import com.briverex.patient.ui.healthyadvisory.contract.AdvisoryContract
import com.briverex.patient.ui.healthyadvisory.presenter.AdvisoryPresenter

class AdvisoryActivity :BaseActivity<AdvisoryPresenter>(),View.OnClickListener,AdvisoryContract.AdvisoryInterface {
    override fun onSetLayoutId(): Int = R.layout.activity_advisory

    /**
     * These three lateinit fields are assigned in initView. Reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var doctorAdapter: AdvisoryDoctListAdapter
    lateinit var problemAdapter: AdvisoryProblemListAdapter
    lateinit var skeletonScreen: RecyclerViewSkeletonScreen

    override fun initView() {
        // bindEvent calls presenter.queryDoctorAndProblemList(), so the presenter has to be
        // created here before that happens.
        createPresenter(AdvisoryPresenter(this))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        //我的问题
        findViewById<ImageView>(R.id.iv_my_problem).setOnClickListener(this)
        tvTitle.text = "健康咨询"
        findViewById<RecyclerView>(R.id.rv_hot_problem).layoutManager = LinearLayoutManager(this)
        problemAdapter = AdvisoryProblemListAdapter(ArrayList())
        // The doctor list lives inside this header of the problem list, so its views are looked up
        // through headerView, not the activity.
        val headerView = View.inflate(this,R.layout.item_advisory_head,null )
        problemAdapter.addHeaderView(headerView)
        findViewById<RecyclerView>(R.id.rv_hot_problem).adapter = problemAdapter

        doctorAdapter = AdvisoryDoctListAdapter((ArrayList()))
        headerView.findViewById<ImageView>(R.id.iv_doctor_more).setOnClickListener(this)
        //问医生
        headerView.findViewById<ImageView>(R.id.iv_advisory_now).setOnClickListener(this)

        headerView.findViewById<RecyclerView>(R.id.rv_hot_doctor).layoutManager = LinearLayoutManager(this)
        headerView.findViewById<RecyclerView>(R.id.rv_hot_doctor).adapter = doctorAdapter
        // Puts 10 rows of item_skeleton_doctor_list, without shimmer, in place of doctorAdapter's
        // rows. They stay until getDoctorAndProblemList calls hide().
        skeletonScreen = Skeleton.bind(headerView.findViewById<RecyclerView>(R.id.rv_hot_doctor))
                .adapter(doctorAdapter)
                .shimmer(false)
                .frozen(false)
                .count(10)
                .load(R.layout.item_skeleton_doctor_list)
                .show()

        doctorAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(AdvisoryDoctorDetailActivity::class.java, Bundle().apply {
                // position indexes doctorAdapter.data directly. The doctor's doctor_id is passed
                // on under the key "doctorId".
                putString("doctorId", doctorAdapter.data[position].doctor_id)
            })
        }

        // Taps on problem items are accepted but do nothing.
        problemAdapter.setOnItemClickListener { adapter, view, position ->

        }
    }

    override fun bindEvent() {
        checkPermission()
        doctorAdapter.setOnClickAdvisoryTypeListener(object : AdvisoryDoctListAdapter.ClickAdvisoryTypeListener {
            override fun onClickAdvisoryType(type: String, doctor_id: String) {
                if (!isLogin())
                    return

                // mType starts at "1", so any type outside "1" to "3" falls back to it. For
                // example, "5" becomes "1" and "3" stays "3".
                var mType = "1"
                when (type) {
                    "1" -> mType = "1"
                    "2" -> mType = "2"
                    "3" -> mType = "3"
                }

                // A per-doctor consult sends both "type" and the doctor's "id". The
                // iv_advisory_now path below sends only "isTeam".
                startActivity(AdvisoryCreateActivity::class.java, Bundle().apply {
                    putString("type", mType)
                    putString("id", doctor_id)
                })
            }
        })
        // The loading dialog and the skeleton are both shown until the presenter's result arrives.
        showLoadingDialog()
        presenter.queryDoctorAndProblemList()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.iv_advisory_now -> {
                if (!isLogin())
                    return

                startActivity(AdvisoryCreateActivity::class.java, Bundle().apply {
                    putBoolean("isTeam", true)
                })
            }
            R.id.iv_doctor_more -> {
                startActivity(AdvisoryDoctListActivity::class.java)
            }
            R.id.iv_my_problem -> {
                if (!isLogin())
                    return
                startActivity(AdvisoryMyProblemActivity::class.java)
            }
        }
    }

    private fun checkPermission() {
        // Runtime permission requests only apply from API 23 on. Below that, the check is skipped
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val mPermissionList = ArrayList<String>()
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                mPermissionList.add(Manifest.permission.CAMERA)
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                mPermissionList.add(Manifest.permission.RECORD_AUDIO)
            // Only permissions not yet granted are requested, under request code 4096. If both are
            // already granted, nothing is requested.
            if (mPermissionList.size != 0) {
                ActivityCompat.requestPermissions(this, mPermissionList.toTypedArray(), 4096)
            }
        }
    }

    override fun getDoctorAndProblemList(bean: AdvisoryDoctotAndProblemBean) {
        skeletonScreen.hide()
        hideLoadingDialog()
        // A null or empty list leaves the adapter's current data alone. On the first load that
        // data is the empty list from initView, so the section stays blank once the skeleton is
        // hidden.
        if (!bean.doctor.isNullOrEmpty()){
            doctorAdapter.setNewData(bean.doctor)
        }
        if (!bean.advisory_info.isNullOrEmpty()){
            problemAdapter.setNewData(bean.advisory_info)
        }
    }

    /**
     * Required by AdvisoryContract.AdvisoryInterface. This screen ignores the callback.
     */
    override fun getDoctorList(bean: AdvisoryDoctorBean) {

    }

    /**
     * Also required by the contract. Doctor filter results are not used here.
     */
    override fun doctorFilter(doctorFilterBean: AdvisoryDoctorFilterBean) {

    }
}
