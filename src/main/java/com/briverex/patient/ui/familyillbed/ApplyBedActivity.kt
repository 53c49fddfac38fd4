/*
 * Collects an application for a family sick bed: a patient picked from the member list, insurance,
 * relationship, medical institution, disease and up to six photos. Picker dialogs and
 * sub-activities fill the form fields, and onActivityResult routes each result back by request
 * code. On submit the fields are checked in order. Any local images are then copied, compressed
 * off the main thread and uploaded, and submitNext reads the fields into a FamilyBedRequest and
 * posts it. The upload result reaches submitNext through the imgs field, so imgs must be set
 * before submitNext runs.
 */
package com.briverex.patient.ui.familyillbed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.ui.ImagePreviewDelActivity
import com.briverex.patient.R
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.FamilyBedOrg
import com.briverex.patient.bean.FamilyBedRequest
import com.briverex.patient.bean.MemberBean
import com.briverex.patient.common.SharedPreferencesUtils
import com.briverex.patient.module.FTPModelIml
import com.briverex.patient.module.FamilyBedModelImp
import com.briverex.patient.ui.familymember.MemberActivity
import com.briverex.patient.utils.IDUtil
import com.briverex.patient.utils.MD5
import com.briverex.patient.view.ImagePickerAdapter

import com.google.gson.internal.LinkedTreeMap

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.activity_apply_bed.*

import top.zibin.luban.Luban

class ApplyBedActivity : BaseActivity<BasePresenter>(), View.OnClickListener {

    /**
     * Created in bindEvent, so nothing may touch it before bindEvent has run; it is fed the
     * current selection whenever the picker or preview returns.
     */
    lateinit var adapter: ImagePickerAdapter
    /**
     * Replaced with the list each picker or preview screen returns. submit reads it to find which
     * images still need uploading.
     */
    lateinit var selImageList: ArrayList<ImageItem> //当前选择的所有图片
    /**
     * Holds the uploaded image paths that submitNext sends as examination_case; it stays empty
     * when no local image is selected.
     */
    var imgs: String = ""
    /**
     * Caches the institution chooser, so the list is fetched from the network only on the first
     * tap. Later taps reuse the same dialog and options.
     */
    var dialog :AlertDialog? = null

    override fun onSetLayoutId(): Int = R.layout.activity_apply_bed

    /**
     * Only wires click handlers. Data setup happens in bindEvent.
     */
    override fun initView() {
        hideTitle()
        rlBack.setOnClickListener(this)
        tvPatientName.setOnClickListener(this)
        tvInsurance.setOnClickListener(this)
        tvRelation.setOnClickListener(this)
        tvOrg.setOnClickListener(this)
        tvSick.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
    }

    /**
     * Prefills the applicant name and phone from the stored user, then sets up a three-column
     * image grid capped at six pictures.
     */
    override fun bindEvent() {
        var sp = SharedPreferencesUtils.getInstance()
        var user = sp.getUser()
        etApplicant.setText(user!!.name)
        etOtherPhone.setText(user!!.mobile)

        selImageList = ArrayList()

        adapter = ImagePickerAdapter(this, selImageList, 6)
        rvPics.layoutManager = GridLayoutManager(this, 3)
        rvPics.adapter = adapter
        rvPics.isNestedScrollingEnabled = true
        adapter.setOnItemClickListener(object : ImagePickerAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // A position of -1 opens the picker to add images. Any other position opens the
                // preview screen, where the chosen image can be viewed or deleted.
                if (position != -1) {
                    val intent = Intent(this@ApplyBedActivity, ImagePreviewDelActivity::class.java)
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, adapter.images as ArrayList<ImageItem?>)
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position)
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true)
                    startActivityForResult(intent, 101)
                } else {
                    view!!.requestFocus()
                    val imagePicker = ImagePicker.getInstance()
                    imagePicker.selectLimit = (6)
                    imagePicker.isCrop = false
                    imagePicker.setShowCamera(true)
                    val intent = Intent(this@ApplyBedActivity, ImageGridActivity::class.java)
                    intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, adapter.images as ArrayList<ImageItem?>)
                    // Passes the current images so the picker opens with them already selected;
                    // its result comes back under request code 100.
                    startActivityForResult(intent, 100)
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlBack -> {
                finish()
            }
            R.id.tvPatientName -> {
                val intent = Intent()
                intent.setClass(this, MemberActivity::class.java)
                var bundle = Bundle()
                bundle.putBoolean("fromHome", true)
                intent.putExtras(bundle)
                // Request code 123 is matched in onActivityResult to read the chosen MemberBean.
                startActivityForResult(intent, 123)
            }
            R.id.tvInsurance -> {
                val items: Array<CharSequence> = arrayOf("居民", "职工", "自费")
                AlertDialog.Builder(this).setItems(items) { dialog, which ->
                    tvInsurance.text = items[which]
                }.show()
            }
            R.id.tvRelation -> {
                val items: Array<CharSequence> =
                    arrayOf("本人", "子女", "夫妻", "孙子女/外孙子女", "兄弟姐妹", "父母", "祖父母/外祖父母", "其他")
                AlertDialog.Builder(this).setItems(items) { dialog, which ->
                    tvRelation.text = items[which]
                }.show()
            }
            R.id.tvOrg -> {
                getOrg()
            }
            R.id.tvSick -> {
                val items: Array<CharSequence> = arrayOf(
                    "神经系统疾病", "肿瘤术后或放、化疗病人", "高血压、糖尿病",
                    "骨折术后及外伤", "长期卧床", "安宁疗护", "老年精神患者",
                    "老年痴呆患者"
                )
                AlertDialog.Builder(this).setItems(items) { dialog, which ->
                    tvSick.text = items[which]
                }.show()
            }
            R.id.tvSubmit -> {
                submit()
            }
        }
    }

    private fun getOrg() {
        if(dialog==null) {
            showLoadingDialog()
            // On success the institution names become the dialog items. Picking one stores the
            // name as the text and hosp_id as the view tag, which submitNext later sends.
            FamilyBedModelImp.getOrg().subscribe(object : MyObserve<List<FamilyBedOrg?>>(this) {
                override fun onSuccess(t: List<FamilyBedOrg?>) {
                    var builder = AlertDialog.Builder(this@ApplyBedActivity)
                    var list= t.map { it?.name }
                    dialog = builder.setItems(list.toTypedArray()) { dialog, which ->
                        tvOrg.text = t[which]?.name
                        tvOrg.tag = t[which]?.hosp_id
                    }.create()
                    dialog?.show()
                }
            })
        }else{
            dialog?.show()
        }
    }

    /**
     * 提交
     */
    private fun submit() {
        // The checks run in field order and stop at the first failure, so only one toast is shown
        // per tap.
        if (tvPatientName.text.isEmpty()) {
            showToast("请选择患者")
            return
        }
        if (tvInsurance.text.isEmpty()) {
            showToast("请选择参保情况")
            return
        }
        // An insurance number is required for every option except the third, self-paid one.
        if (tvInsurance.text != "自费") {
            if (etInsuranceNo.text.toString().isEmpty()) {
                showToast("请输入医保编号")
                return
            }
        }
        if (etApplicant.text.toString().isEmpty()) {
            showToast("请输入联系人")
            return
        }
        if (tvRelation.text.isEmpty()) {
            showToast("请选择申请人与患者关系")
            return
        }
        if (etPhone.text.toString().isEmpty()) {
            showToast("请输入联系电话")
            return
        }
        if (tvOrg.text.isEmpty()) {
            showToast("请选择医疗机构")
            return
        }
        if (tvSick.text.isEmpty()) {
            showToast("请选择疾病名称")
            return
        }

        showLoadingDialog()
        var uris = java.util.ArrayList<Uri>()
        selImageList.forEach {
            // Only images whose URI scheme does not start with "http" are gathered. Images that
            // are already remote are not copied or uploaded.
            if(!it.uri.scheme!!.startsWith("http"))
                uris.add(it.uri)
        }
        // With no local images there is nothing to upload, so the request is sent straight away
        // and imgs keeps its current value.
        if(uris.size==0){
            submitNext()
            return
        }
        Observable.create(ObservableOnSubscribe<List<File>> {
            var files= java.util.ArrayList<File>()
            uris.forEach {
                // The copy's name comes from the MD5 hex of the URI string, so the same source URI
                // always maps to the same file name in the pictures directory.
                files.add(copyFromUri(it,"copy"+MD5.hex(it.toString())+".jpg"))
            }

            // The copies are compressed into the app's external pictures directory. The 100 passed
            // to ignoreBy is the size threshold below which Luban leaves a file uncompressed.
            it.onNext(
                Luban.with(this)
                    .load(files)
                    .ignoreBy(100)
                    .setTargetDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath)
                    .get())
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MyObserve<List<File>>(this){
                override fun onSuccess(t: List<File>?) {
                    showLoadingDialog()
                    // Runs on the main thread after compression and uploads the compressed files.
                    // The result map's "path" entry is used as the stored image reference.
                    FTPModelIml.getInstance().upload<LinkedTreeMap<String, String>>(t)
                        .subscribe(object  : MyObserve<LinkedTreeMap<String, String>>(this@ApplyBedActivity){
                            override fun onSuccess(map: LinkedTreeMap<String, String>) {
                                imgs=""
                                imgs += map.get("path")+","
                                showLoadingDialog()
                                submitNext()
                            }

                        })
                }

            })

    }

    /**
     * Reads every form field at call time, so it must run after validation and after imgs is set.
     * On success it shows a toast and closes the screen.
     */
    fun submitNext(){
        var request = FamilyBedRequest()
        request.name = tvPatientName.text.toString()//姓名
        request.id_number = tvNumber.text.toString()//身份证号
        request.gender = tvSex.text.toString()//性别
        // Removes the last character, the age suffix added in onActivityResult. For example, "45岁"
        // has length 3, so subSequence(0, 2) gives "45".
        request.age = tvAge.text.toString().subSequence(0, tvAge.length() - 1).toString()//年龄
        request.insured_status = tvInsurance.text.toString()//医保状态
        request.health_number = etInsuranceNo.text.toString()//医保编号
        request.contact_person = etContact.text.toString()
        request.contact_number = etPhone.text.toString()//手机号
        request.address = etAddress.text.toString()//现住址
        request.applicant = etApplicant.text.toString()//申请人
        request.applican_relationship = tvRelation.text.toString()//患者关系
        request.applicant_phone = etOtherPhone.text.toString()//申请人手机号
        // Sends the hosp_id kept in the tag, not the displayed name. The tag is set only when an
        // institution is picked.
        request.medical_institutions = tvOrg.tag.toString()//医疗机构
        request.disease = tvSick.text.toString()//申请病症
        request.examination_case = imgs//体检情况
        FamilyBedModelImp.addBuildBed(request).subscribe(object : MyObserve<Any>(this){
            override fun onSuccess(t: Any) {
                showToast("申请成功")
                finish()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The patient fields are rewritten only when the chosen member's name differs from the one
        // shown. Sex and age are derived from the ID number by IDUtil.
        if (RESULT_OK == resultCode && 123 == requestCode) {
            if (data != null) {
                var bean = data.getSerializableExtra("bean") as MemberBean
                if (tvPatientName.text.toString() != bean.name) {
                    tvPatientName.text = bean.name
                    tvSex.text = IDUtil.getSexFromIDNumber(bean.id_number)
                    tvNumber.text = bean.id_number
                    tvAge.text = IDUtil.getPersonAgeFromIdCard(bean.id_number).toString() + "岁"
                    etContact.setText(bean.name)
                    etPhone.setText(bean.mobile)
                    // The member's org_name is placed in the address field.
                    etAddress.setText(bean.org_name)
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                selImageList = images
                adapter.setImages(selImageList)
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == 101) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) as ArrayList<ImageItem>
                selImageList = images
                adapter.setImages(selImageList)
            }
        }
    }

    /**
     * Copies a content URI into a file in the app's external pictures directory, creating the
     * directory first if needed. The compressor then receives plain files.
     */
    private fun copyFromUri(uri: Uri, fileName: String):File {
        val localDir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath)
        if (!localDir.exists()) localDir.mkdirs()
        var f=(File(localDir.absolutePath + File.separator + fileName))
        f.createNewFile()
        var ins = contentResolver.openInputStream(uri)!!
        var fos = FileOutputStream(f)

        val b = ByteArray(1024)
        var len = -1
        try {
            // The lambda assigns the byte count to len and returns it, so the loop writes each
            // chunk until read reports end of stream with -1.
            while ({ len = ins.read(b); len }() != -1) {
                fos.write(b, 0, len)
            }
        } catch (e: Exception) {
            // a failed copy is reported to the caller instead of returning a partial file
            throw e
        } finally {
            // Both streams are closed whether the copy finishes or throws.
            ins.close()
            fos.close()
        }
        return f
    }
}
