/*
 * Shows the full record of one medicine, which arrives as a serializable bean in the launching
 * intent. initView hides the head view, turns off system-window fitting on the content container
 * and makes the back area finish the screen. It then loads the image and copies each bean field
 * into its text view. onClick and bindEvent are empty, so the back area is the only control that
 * responds.
 */
package com.briverex.patient.ui.handyservice.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.briverex.patient.R
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.MedicineDetailBean

class MedicineDetailActivity : BaseActivity<BasePresenter>() {
    override fun onSetLayoutId(): Int = R.layout.activity_medicine_detail

    override fun initView() {
        head.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_content).fitsSystemWindows = false
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { finish() }
        // The cast throws if the "detail" extra is missing or of another type, so the caller must
        // put a MedicineDetailBean under this key before starting the screen.
        val data: MedicineDetailBean = intent.getSerializableExtra("detail") as MedicineDetailBean
        Glide.with(findViewById<ImageView>(R.id.ivMedicineDetail)).load(data.imgUrl).placeholder(
            R.drawable
                .pic_djdzk_placeholder_chart
        ).into(findViewById<ImageView>(R.id.ivMedicineDetail))
        findViewById<TextView>(R.id.tvNames).text = data.drugName
        findViewById<TextView>(R.id.tvCompany).text = data.manu
        // The tag string is shown whole here, spaces included, rather than split into chips as in
        // the list adapter.
        findViewById<TextView>(R.id.tvTag).text = data.tag
        // Specification falls back to the packaging field when empty
        findViewById<TextView>(R.id.tvSpecification).text =
            if (!data.gg.isNullOrEmpty()) data.gg else if (!data.bz.isNullOrEmpty()) data.bz else ""

        findViewById<TextView>(R.id.tvEachType).text = data.jx
        findViewById<TextView>(R.id.tvApprovalNumber).text = data.pzwh
        findViewById<TextView>(R.id.tvFitSymptom).text = data.syz
        findViewById<TextView>(R.id.tvUserMethod).text = data.yfyl
        findViewById<TextView>(R.id.tvPrice).text = data.price
        findViewById<TextView>(R.id.tvMedicineContent).text = data.zycf
        findViewById<TextView>(R.id.tvUserTaboo).text = data.jj
        findViewById<TextView>(R.id.tvUntowardEffect).text = data.blfy
        findViewById<TextView>(R.id.tvOutOfDate).text = data.yxq
        findViewById<TextView>(R.id.tvSaveWay).text = data.zc
        findViewById<TextView>(R.id.tvAttentions).text = data.zysx
    }

    override fun onClick(v: View?) {
    }

    override fun bindEvent() {
    }


}
