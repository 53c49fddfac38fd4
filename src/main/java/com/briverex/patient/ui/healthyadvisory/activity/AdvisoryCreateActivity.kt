/*
 * Collects a consultation request and sends it, either to one doctor (the intent's "id") or, when
 * the "isTeam" extra is set, to a team chosen for a signed family member. bindEvent reads the
 * extras and loads members, and the doctor's or team's options. changeType and the selection
 * listeners keep the activity's type, advisoryTypeBean, isFull and the adapters' selected ids up
 * to date, and showPrice redraws the price from them. Next or Sure runs uploadImage, which checks
 * the form and copies and compresses local pictures off the main thread. It then uploads them and
 * calls submit, which saves the request and opens either the payment screen or the success screen,
 * depending on the returned real_price.
 */
package com.briverex.patient.ui.healthyadvisory.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.internal.LinkedTreeMap
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.ui.ImagePreviewDelActivity
import com.briverex.patient.R
import com.briverex.patient.api.CommonResponse
import com.briverex.patient.api.MyObserve
import com.briverex.patient.base.BaseActivity
import com.briverex.patient.base.BasePresenter
import com.briverex.patient.bean.AdvisoryBean
import com.briverex.patient.bean.AdvisoryCreateBean
import com.briverex.patient.bean.AdvisoryDoctorSaveBean
import com.briverex.patient.bean.AdvisoryPersonBean
import com.briverex.patient.bean.AdvisoryTeamBean
import com.briverex.patient.bean.AdvisoryTeamCreateBean
import com.briverex.patient.bean.AdvisoryTypeBean
import com.briverex.patient.bean.Img
import com.briverex.patient.filter.OnClickListenerWrapper
import com.briverex.patient.common.recyclerview.DividerItemDecoration
import com.briverex.patient.module.AccountModelIml
import com.briverex.patient.module.AdvisoryModellml
import com.briverex.patient.module.FTPModelIml
import com.briverex.patient.ui.familyDoctor.doctorhome.FamilyDoctorActivity
import com.briverex.patient.ui.familyDoctor.shoppingcar.PaySuccessActivity
import com.briverex.patient.ui.familymember.MemberActivity
import com.briverex.patient.ui.healthyadvisory.adapter.AdvisoryDatePickAdapter
import com.briverex.patient.ui.healthyadvisory.adapter.AdvisoryTargetAdapter
import com.briverex.patient.ui.healthyadvisory.adapter.AdvisoryTeamAdapter
import com.briverex.patient.utils.EmojiFilter
import com.briverex.patient.utils.LogUtil
import com.briverex.patient.utils.MD5
import com.briverex.patient.utils.ToastUtils
import com.briverex.patient.view.ImagePickerAdapter

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_advisory_create.*

import org.apache.commons.lang3.StringUtils

import top.zibin.luban.Luban

/**
 * Also implements the picture grid's click callback, so taps on the add cell and on picked images
 * arrive in onItemClick below.
 */
class AdvisoryCreateActivity : BaseActivity<BasePresenter>(), ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * After every load the last item is an AdvisoryPersonBean with isAdd = true, and tapping it
     * opens MemberActivity. selectId is sent as person_id by submit.
     */
    val advisoryTargetAdapter: AdvisoryTargetAdapter = AdvisoryTargetAdapter()
    /**
     * selectId is sent as team_id. uploadImage and getTeamInfo dereference it with !!, so it must
     * be non-null in team mode.
     */
    val advisoryTeamAdapter: AdvisoryTeamAdapter = AdvisoryTeamAdapter()
    /**
     * Created in initView. The listener registered in bindEvent and the reads in submit and
     * uploadImage need that to have happened first.
     */
    lateinit var advisoryDatePickAdapter: AdvisoryDatePickAdapter

    /**
     * The option currently chosen: price, amount, type and isused. getDetail, getTeamInfo, the
     * team click and the date click overwrite it. showPrice reads price and amount, and submit
     * sends type, price and amount.
     */
    var advisoryTypeBean: AdvisoryTypeBean = AdvisoryTypeBean()
    /**
     * "1", "2" or "3". A null or any other value is turned into "1" by changeType.
     */
    var type: String? = ""
    /**
     * Set when the server returns no option for the doctor or the selected team. uploadImage
     * refuses to submit while it is true.
     */
    var isFull: Boolean = false
    lateinit var adapter: ImagePickerAdapter
    /**
     * Replaced by the list returned from the picker or preview in onActivityResult, then handed
     * back to the adapter.
     */
    lateinit var selImageList: ArrayList<ImageItem>
    /**
     * Holds the latest verification-code countdown so onDestroy can cancel it.
     */
    var mCountDown: CountDownTimer? = null

    /**
     * Comma-separated uploaded paths. submit splits on commas and skips empty pieces, so "a.jpg,"
     * gives exactly one Img.
     */
    var imgs: String = ""
    override fun initView() {
        // onClickListenerWrapper is declared further down, but it is a property initialised during
        // construction, so it is already set when initView runs.
        iv_back.setOnClickListener(onClickListenerWrapper)
        // Shown only when the chosen member has not signed with a family doctor. The click handler
        // below opens FamilyDoctorActivity to sign.
        textViewNoSign.text = Html.fromHtml("<span style = \"color:#a2a2a2\">您选择的家庭成员未签约家庭医生，暂不能\n为您提供咨询服务，</span><span style = \"color:#3d6bff\">立即签约>></span>")
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rvTarget.layoutManager = manager
        rvTarget.adapter = advisoryTargetAdapter
        rvTarget.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LINE, 10, R.color.white))

        val managerTeam = LinearLayoutManager(this)
        managerTeam.orientation = LinearLayoutManager.VERTICAL
        rvTeam.layoutManager = managerTeam
        rvTeam.adapter = advisoryTeamAdapter
        rvTeam.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL_LINE, 10, R.color.white))

        val managerTime = LinearLayoutManager(this)
        managerTime.orientation = LinearLayoutManager.HORIZONTAL
        rvTime.layoutManager = managerTime

        // Starts empty. getDetail, getTeamInfo or a team click fills it with the time options.
        advisoryDatePickAdapter = AdvisoryDatePickAdapter(ArrayList<AdvisoryBean>())
        rvTime.adapter = advisoryDatePickAdapter
        textViewNoSign.setOnClickListener {
            startActivity(FamilyDoctorActivity::class.java)
        }
        // "Yes" starts selected, which keeps editMessage and its counter visible. The Yes/No
        // branch of onClickListenerWrapper toggles this.
        textViewYes.isSelected = true

        textViewNext.setOnClickListener(onClickListenerWrapper)
        textViewSure.setOnClickListener(onClickListenerWrapper)
        textViewYes.setOnClickListener(onClickListenerWrapper)
        textViewNo.setOnClickListener(onClickListenerWrapper)
        textViewVerify.setOnClickListener(onClickListenerWrapper)
        selImageList = ArrayList()
        // The grid allows up to 8 pictures, the same limit the picker gets in onItemClick.
        adapter = ImagePickerAdapter(this, selImageList, 8)
        rvPics.layoutManager = GridLayoutManager(this, 4)

        rvPics.adapter = adapter
        rvPics.isNestedScrollingEnabled = true

        adapter.setOnItemClickListener(this)
        // beforeTextChanged saves the text as it was before the edit into tempContent.
        // afterTextChanged compares that earlier length with 150 and, when it is larger, deletes
        // the single character just before the cursor. The counter shows the length after the
        // edit.
        editContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val number = s.length
                tvContent1.setText(number.toString() + "/" + "150")
                val selectionEnd = editContent.selectionEnd
                if (tempContent.length > 150) {
                    // Removes one character ending at the cursor. selectionEnd must be at least 1
                    // for this range to be valid.
                    s.delete(selectionEnd - 1, selectionEnd)
                    editContent.setSelection(editContent.selectionStart)
                    ToastUtils.show("已经超过最大字数限符")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                tempContent = s
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        // Same scheme as editContent, with tempMessage as the saved previous text and tvContent2
        // as the counter.
        editMessage.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val number = s.length
                tvContent2.setText(number.toString() + "/" + "150")
                val selectionEnd = editMessage.selectionEnd
                if (tempMessage.length > 150) {
                    s.delete(selectionEnd - 1, selectionEnd)
                    editMessage.setSelection(editMessage.selectionStart)
                    ToastUtils.show("已经超过最大字数限符")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                tempMessage = s
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun bindEvent() {
        // May be null when the extra is missing. changeType later turns that into "1".
        type = intent?.getStringExtra("type")
        // Assigning filters replaces the whole filter array, so only EmojiFilter is applied to
        // these fields.
        editContent.filters = arrayOf(EmojiFilter())
        editMessage.filters = arrayOf(EmojiFilter())
        // Stays hidden until getTeamInfo succeeds or an unsigned member is tapped in team mode.
        groupTeam.visibility = View.GONE
        if (intent.getBooleanExtra("isTeam", false)) {
            tvTitle.text = "团队咨询"
            // In team mode only the member list is loaded here. Teams are fetched once a signed
            // member is picked.
            AdvisoryModellml.getInstance().personList
                    .subscribe(object : MyObserve<AdvisoryCreateBean>(this) {
                        override fun onSuccess(t: AdvisoryCreateBean?) {
                            advisoryTargetAdapter.setNewData(t?.person_info)
                            advisoryTargetAdapter.addData(
                                    AdvisoryPersonBean().apply {
                                        isAdd = true
                                    })
                        }
                    })

        } else {
            tvTitle.text = "医生咨询"
            // changeType at the end of this method calls getDetail again with the normalised type,
            // so the doctor's options are requested twice on entry.
            getDetail()
        }

        // A safe cast: a missing or non-List extra yields null and skips the loop. The element
        // type is not checked.
        val advisorySet = intent.getSerializableExtra("advisory_set") as? List<AdvisoryTypeBean>
        advisorySet?.forEach {
            // The entry whose type equals the requested one becomes the current option, and its
            // price is shown at once.
            if (type == it.type) {
                advisoryTypeBean = it
                showPrice()
            }
            // Options whose isused is not "1" disable their button. Its click listener then never
            // fires, so that type cannot be chosen.
            if (it.isused != "1") {
                when (it.type) {
                    "1" -> {
                        checkChat.isEnabled = false
                    }
                    "2" -> {
                        checkVideo.isEnabled = false
                    }
                    "3" -> {
                        checkPhone.isEnabled = false
                    }
                }
            }
        }
        changeType()
        advisoryTargetAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The last position is always the appended add item. Result code 102 makes
                // onActivityResult reload the members.
                if (position == advisoryTargetAdapter.data.size - 1) {
                    startActivityForResult(MemberActivity::class.java, 102)
                } else {
                    advisoryTargetAdapter.selectId = (advisoryTargetAdapter.getItem(position) as AdvisoryPersonBean).person_id
                    // adapter here is the listener's parameter, the member list, not the
                    // activity's picture adapter.
                    adapter.notifyDataSetChanged()
                    // Signed members ("1") trigger a team fetch. Otherwise the unsigned notice is
                    // shown, and uploadImage refuses to submit while it is visible.
                    if (intent.getBooleanExtra("isTeam", false)) {
                        val person = advisoryTargetAdapter.getItem(position) as AdvisoryPersonBean?
                        if ("1" == person?.signing) {
                            getTeamInfo(advisoryTargetAdapter.selectId)
                            rvTeam.visibility = View.VISIBLE
                            textViewNoSign.visibility = View.GONE
                        } else {
                            textViewNoSign.visibility = View.VISIBLE
                            rvTeam.visibility = View.GONE
                            groupTeam.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
        advisoryTeamAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                advisoryTeamAdapter.selectId = (advisoryTeamAdapter.getItem(position) as AdvisoryTeamBean).team_id  //选择团队

                // Again the clicked team adapter, passed in as the parameter.
                adapter.notifyDataSetChanged()
                // Inside run, type, price, amount and isused resolve to advisoryTypeBean's fields,
                // so the activity's own type is not changed here. The first advisory_info entry
                // becomes the current option. An empty list sets price "0", which makes showPrice
                // hide payment.
                advisoryTypeBean.run {
                    val typeBeans = advisoryTeamAdapter.data.get(position).advisory_info
                    if (typeBeans != null && typeBeans.isNotEmpty()) {
                        amount = typeBeans.get(0).amount
                        isused = "1"
                        price = typeBeans.get(0).price
                        type = typeBeans.get(0).type
                        isFull = false
                    } else {
                        isFull = true
                        price = "0"
                    }
                }
                showPrice()
                val teamInfo = advisoryTeamAdapter.getItem(position) as AdvisoryTeamBean?
                if (!teamInfo?.advisory_info.isNullOrEmpty()) {
                    // Gives the date picker this team's options, or an empty list.
                    advisoryDatePickAdapter.setNewData((advisoryTeamAdapter.getItem(position) as AdvisoryTeamBean?)?.advisory_info)
                } else {
                    advisoryDatePickAdapter.setNewData(ArrayList<AdvisoryBean>())
                }
                // Outside run, type is the activity's field again. For type "1" no date row is
                // shown, and the first option's advisory_tid is preselected so submit still has an
                // advisory_conf_id.
                if (type != "1") {
                    groupTime.visibility = View.VISIBLE
                } else {
                    groupTime.visibility = View.GONE
                    advisoryDatePickAdapter.data.run {
                        if (isNotEmpty()) {
                            advisoryDatePickAdapter.id = get(0).advisory_tid
                        }
                    }
                }
            }

        })

        advisoryDatePickAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Choosing a time slot also takes that slot's price and amount, so the shown total
                // follows the slot.
                advisoryDatePickAdapter.setSelectId(advisoryDatePickAdapter.data.get(position).advisory_tid)
                advisoryTypeBean.run {
                    price = advisoryDatePickAdapter.data.get(position).price
                    amount = advisoryDatePickAdapter.data.get(position).amount
                }
                showPrice()
            }
        })
        // Each button sets the activity's type, and changeType then updates the layout and
        // refetches options for that type.
        checkChat.setOnClickListener { type = "1";changeType() }
        checkVideo.setOnClickListener { type = "2";changeType() }
        checkPhone.setOnClickListener { type = "3";changeType() }

    }

    /**
     * "2" shows the time row. "3" shows the time row and the phone row. Anything else is forced to
     * "1" and hides both.
     */
    private fun changeType() {
        if (type == "2") {
            checkChat.isSelected = false
            checkVideo.isSelected = true
            checkPhone.isSelected = false
            groupTime.visibility = View.VISIBLE
            groupPhone.visibility = View.GONE
        } else if (type == "3") {
            checkChat.isSelected = false
            checkVideo.isSelected = false
            checkPhone.isSelected = true
            groupTime.visibility = View.VISIBLE
            groupPhone.visibility = View.VISIBLE
        } else {
            type = "1"
            checkChat.isSelected = true
            checkVideo.isSelected = false
            checkPhone.isSelected = false
            groupTime.visibility = View.GONE
            groupPhone.visibility = View.GONE
        }
        // Team mode refetches only after a member is chosen, because getTeamInfo needs a person
        // id. Doctor mode always refetches.
        if (intent.getBooleanExtra("isTeam", false)) {
            if (!StringUtils.isEmpty(advisoryTargetAdapter.selectId)) {
                getTeamInfo(advisoryTargetAdapter.selectId)
            }
        } else {
            getDetail()
        }
    }

    /**
     * A missing, empty or numerically zero price counts as free: the pay group is hidden and Next
     * is shown. "0.00" is free, because compareTo ignores scale.
     */
    private fun showPrice() {

        if (advisoryTypeBean.price.isNullOrEmpty() || BigDecimal.ZERO.compareTo(BigDecimal(advisoryTypeBean.price!!.trim())) == 0) {
            groupPay.visibility = View.GONE
            textViewNext.visibility = View.VISIBLE
        } else {
            groupPay.visibility = View.VISIBLE
            textViewNext.visibility = View.GONE
            textViewOriginPrice.text = "原价：${advisoryTypeBean.price}元"
            textViewSale.text = "签约优惠：${advisoryTypeBean.amount}元"
            // Final price = price − amount. For example, "100.00" − "20" gives 80.00 (the scale of
            // the result is the larger of the two scales). A non-zero price therefore needs a
            // non-null numeric amount, or this line throws.
            textViewPrice.text = "￥${BigDecimal(advisoryTypeBean.price!!.trim()).subtract(BigDecimal(advisoryTypeBean.amount!!.trim()))}元"
        }
    }

    override fun onClick(v: View?) {

    }


    /**
     * Fetches the doctor's options for the intent's "id" and the current type.
     */
    private fun getDetail() {
        showLoadingDialog()
        AdvisoryModellml.getInstance().getDoctorAdvisory(intent.getStringExtra("id"), type)
                .subscribe(object : MyObserve<AdvisoryCreateBean>(this@AdvisoryCreateActivity) {
                    override fun onSuccess(t: AdvisoryCreateBean) {
                        // The first doctor entry becomes the current option. type inside run is
                        // advisoryTypeBean's. No entries sets isFull, but price keeps its previous
                        // value.
                        advisoryTypeBean.run {
                            if (!t.doctor.isNullOrEmpty()) {
                                amount = t.doctor.get(0).amount
                                isused = "1"
                                price = t.doctor.get(0).price
                                type = t.doctor.get(0).type
                                isFull = false
                            } else {
                                isFull = true
                            }
                        }

                        showPrice()
                        // Rebuilds the member list with the add item at the end. The adapter's
                        // selectId is not reset by this code.
                        advisoryTargetAdapter.setNewData(t.person_info)
                        advisoryTargetAdapter.addData(
                                AdvisoryPersonBean().apply {
                                    isAdd = true
                                })
                        advisoryDatePickAdapter.setNewData(t.doctor)
                        // Here type is the activity's field. For "1" the first option id is
                        // preselected, because no date row is shown to pick one.
                        if (type == "1") {// 图文
                            t.doctor?.run {
                                if (isNotEmpty()) {
                                    advisoryDatePickAdapter.id = t.doctor!!.getOrNull(0)?.advisory_tid ?: ""
                                }
                            }
                        } else {
                            groupTime.visibility = View.VISIBLE
                        }
                    }

                })
    }

    /**
     * Loads the teams serving the member selectId for the current type.
     */
    private fun getTeamInfo(selectId: String) {
        showLoadingDialog()
        AdvisoryModellml.getInstance().getTeamAdvisory(selectId, type)
                .subscribe(object : MyObserve<AdvisoryTeamCreateBean>(this@AdvisoryCreateActivity) {
                    override fun onSuccess(t: AdvisoryTeamCreateBean?) {
                        groupTeam.visibility = View.VISIBLE
                        advisoryTeamAdapter.setNewData(t?.team_info)
                        if (type != "1") {
                            // Needs advisoryTeamAdapter.selectId to be non-null. The time row
                            // appears only once a team has been chosen.
                            groupTime.visibility = if (advisoryTeamAdapter.selectId!!.isNotEmpty()) View.VISIBLE else View.GONE
                        } else {
                            groupTime.visibility = View.GONE
                        }
                        // Finds the previously chosen team in the fresh list and re-applies its
                        // first option. The return is a non-local return out of onSuccess, so only
                        // the first match is used. With no match, advisoryTypeBean keeps its old
                        // values. A null team_info throws here.
                        t?.team_info!!.forEach {
                            if (advisoryTeamAdapter.selectId == it.team_id) {
                                advisoryDatePickAdapter.setNewData(it.advisory_info)
                                advisoryTypeBean.run {
                                    val typeBeans = it.advisory_info
                                    if (typeBeans != null && typeBeans.isNotEmpty()) {
                                        amount = typeBeans.get(0).amount
                                        isused = "1"
                                        price = typeBeans.get(0).price
                                        type = typeBeans.get(0).type
                                        isFull = false
                                    } else {
                                        isFull = true
                                        price = "0"
                                    }
                                }
                                showPrice()
                                return
                            }
                        }
                    }

                })
    }


    /**
     * Builds the save request inside run, so the unqualified fields are the new bean's. this
     * passed to the model is that bean.
     */
    internal fun submit() {
        showLoadingDialog()
        AdvisoryDoctorSaveBean().run {
            doctor_id = intent.getStringExtra("id")
            team_id = advisoryTeamAdapter.selectId
            // Takes the option's type, which getDetail or getTeamInfo may have overwritten, rather
            // than the activity's type.
            type = advisoryTypeBean.type
            advisory_conf_id = advisoryDatePickAdapter.id
            person_id = advisoryTargetAdapter.selectId
            advisory_probelm = editContent.text.toString()
            // Sent even when the No button has hidden editMessage, because hiding the field does
            // not clear its text.
            advisory_details = editMessage.text.toString()
            tel = editTextPhone.text.toString()
            price = advisoryTypeBean.price
            amount = advisoryTypeBean.amount
            verification_code = editTextVerify.text.toString()
            // Each non-empty comma-separated part of imgs becomes one Img in the bean's img list.
            imgs.run {
                split(",").forEach {
                    if (it.isNotEmpty()) {
                        img.add(Img().apply { advisory_file_url = it })
                    }
                }
            }
            if (intent.getBooleanExtra("isTeam", false)) {
                AdvisoryModellml.getInstance().saveTeamAdvisory(this)
                        .subscribe(object : MyObserve<LinkedTreeMap<String, String>>(this@AdvisoryCreateActivity) {
                            override fun onSuccess(t: LinkedTreeMap<String, String>) {
                                // A missing key gives the string "null", which toFloat rejects
                                // with NumberFormatException. A zero amount goes to the success
                                // screen with jumpType 1, and anything else goes to
                                // AdvisoryPayActivity with the amount to pay.
                                val realPrice = t["real_price"].toString()
                                if (realPrice.toFloat() == 0F) {
                                    startActivity(PaySuccessActivity::class.java, Bundle().apply {
                                        putString("id", t["advisory_tid"])
                                        putInt("jumpType", 1)
                                    })
                                } else {
                                    startActivity(AdvisoryPayActivity::class.java, Bundle().apply {
                                        putString("advisory_tid", t["advisory_tid"].toString())
                                        putString("price", realPrice)
                                    })
                                }
                            }

                        })
            } else {
                AdvisoryModellml.getInstance().saveDoctorAdvisory(this)
                        .subscribe(object : MyObserve<LinkedTreeMap<String, String>>(this@AdvisoryCreateActivity) {
                            override fun onSuccess(t: LinkedTreeMap<String, String>) {
                                val realPrice = t["real_price"].toString()
                                if (realPrice.toFloat() == 0F) {
                                    startActivity(PaySuccessActivity::class.java, Bundle().apply {
                                        putString("id", t["advisory_tid"])
                                        putInt("jumpType", 1)
                                    })
                                } else {
                                    startActivity(AdvisoryPayActivity::class.java, Bundle().apply {
                                        putString("advisory_tid", t["advisory_tid"].toString())
                                        putString("price", realPrice)
                                    })
                                }
                            }

                        })
            }
        }
    }

    override fun onSetLayoutId(): Int {
        return R.layout.activity_advisory_create
    }

    /**
     * Routes every click registered in initView by view id.
     */
    val onClickListenerWrapper = object : OnClickListenerWrapper() {
        override fun onSingleClick(v: View?) {
            when (v?.id) {
                R.id.textViewYes -> {
                    if (!textViewYes.isSelected) {
                        textViewYes.isSelected = true
                        textViewNo.isSelected = false
                        editMessage.visibility = View.VISIBLE
                        tvContent2.visibility = View.VISIBLE
                    }
                }
                // Both buttons start the same flow. showPrice shows only one of them, depending on
                // whether payment is due.
                R.id.textViewNext, R.id.textViewSure -> uploadImage()
                R.id.textViewNo -> {
                    if (!textViewNo.isSelected) {
                        textViewNo.isSelected = true
                        textViewYes.isSelected = false
                        editMessage.visibility = View.GONE
                        tvContent2.visibility = View.GONE
                    }
                }
                R.id.iv_back -> finish()
                R.id.textViewVerify -> {
                    // Accepts exactly 11 digits starting with 1. Anything else stops the request
                    // with a toast.
                    if (!Pattern.compile("^1\\d{10}$").matcher(editTextPhone.text.toString()).matches()) {
                        showToast("请输入正确的手机号")
                        return
                    }
                    AccountModelIml.getInstance().getVerify(editTextPhone.text.toString(), "health_advisory")
                            .subscribe(object : MyObserve<CommonResponse<UInt>>(this@AdvisoryCreateActivity) {
                                override fun onSuccess(c: CommonResponse<UInt>) {
                                    // 60-second countdown, one tick per second. Each tick shows
                                    // the remaining whole seconds and keeps the button disabled,
                                    // so it cannot request again until onFinish re-enables it.
                                    mCountDown = object : CountDownTimer(60000, 1000) {
                                        override fun onFinish() {
                                            textViewVerify.text = "获取验证码"
                                            textViewVerify.isEnabled = true
                                        }

                                        override fun onTick(millisUntilFinished: Long) {
                                            textViewVerify.text = "${millisUntilFinished / 1000} 秒"
                                            textViewVerify.isEnabled = false
                                        }
                                    }.apply { start() }
                                }
                            })
                }
            }
        }
    }

    /**
     * Copies the content behind the URI into the app's external pictures directory so that Luban
     * can work on a plain file. FileOutputStream truncates any existing file of the same name. A
     * copy error is logged and then rethrown, so no partial file is returned.
     */
    private fun copyFromUri(uri: Uri, fileName: String): File {
        // getExternalFilesDir can return null when external storage is unavailable, and the !!
        // then throws.
        val downloadDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val path = File(downloadDir!!.absolutePath)
        if (!path.exists()) {
            path.mkdirs()
        }
        val target = File(path.absolutePath + File.separator + fileName)
        // Has no effect if the file already exists. FileOutputStream then truncates it.
        target.createNewFile()
        // A provider that returns null for this URI makes the !! throw before any copying starts.
        val inputStream = contentResolver.openInputStream(uri)!!
        val outputStream = FileOutputStream(target)
        val bytes = ByteArray(1024)
        try {
            inputStream.let {
                outputStream.let {
                    // Copies in 1024-byte chunks until read returns −1 at end of stream.
                    var i = inputStream.read(bytes)
                    while (i != -1) {
                        outputStream.write(bytes, 0, i)
                        i = inputStream.read(bytes)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.d("文件转存", "失败")
            throw e
        } finally {
            inputStream.close()
            outputStream.close()

        }
        return target
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops: member, team (team
     * mode), date (types other than "1"), content, phone and code (type "3"), unsigned member,
     * then isFull.
     */
    internal fun uploadImage() {
        if (advisoryTargetAdapter.selectId.isNullOrEmpty()) {
            hideLoadingDialog()
            ToastUtils.show("请先选择人员")
            return
        }
        if (intent.getBooleanExtra("isTeam", false) && advisoryTeamAdapter.selectId!!.isEmpty()) {
            showToast("请选择要咨询的团队")
            hideLoadingDialog()
            return
        }
        // For type "1" the id was preselected by getDetail or the team click, so no date tap is
        // needed.
        if (type != "1" && advisoryDatePickAdapter.id.isNullOrEmpty()) {
            hideLoadingDialog()
            ToastUtils.show("请先选择日期")
            return
        }
        if (editContent.text.toString().isEmpty()) {
            hideLoadingDialog()
            ToastUtils.show("请先输入咨询内容")
            return
        }
        if (type == "3" && editTextPhone.text.toString().isEmpty()) {
            showToast("请先填写电话")
            hideLoadingDialog()
            return
        }
        if (type == "3" && editTextVerify.text.toString().isEmpty()) {
            showToast("请先获取验证码")
            hideLoadingDialog()
            return
        }
        if (intent.getBooleanExtra("isTeam", false) && textViewNoSign.visibility == View.VISIBLE) {
            showToast("该用户还未签约，请先去签约")
            hideLoadingDialog()
            return
        }

        // The message depends on team or doctor mode and on whether the type is "1".
        if (isFull) {
            hideLoadingDialog()
            if (intent.getBooleanExtra("isTeam", false)) {
                if (type == "1") {
                    ToastUtils.show("该团队暂不支持图文咨询")
                } else {
                    ToastUtils.show("该团队已预约满了")
                }
            } else {
                if (type == "1") {
                    ToastUtils.show("该医生暂不支持图文咨询")
                } else {
                    ToastUtils.show("该医生已预约满了")
                }
            }
            return
        }
        showLoadingDialog()
        // Only pictures whose URI scheme does not start with "http" are copied and uploaded. A URI
        // with no scheme makes the !! throw.
        val localImageUris = mutableListOf<Uri>()
        selImageList.forEach {
            if (!it.uri.scheme!!.startsWith("http")) {
                localImageUris.add(it.uri)
            }
        }
        // With no local pictures, imgs keeps whatever it last held and submit is called directly.
        if (localImageUris.size == 0) {
            submit()
        } else {

            // Runs on the io scheduler. Each URI is copied to "copy" + MD5 of the URI string +
            // ".jpg", so the same URI always reuses one file name. Luban then compresses the
            // copies synchronously with get(), skipping those under its 100 KB ignore threshold.
            Observable.create(ObservableOnSubscribe<List<File>> { emitter ->
                val copyFiles = mutableListOf<File>()
                localImageUris.forEach {
                    copyFiles.add(copyFromUri(it, "copy" + MD5.hex(it.toString()) + ".jpg"))
                }
                emitter.onNext(Luban.with(this)
                        .load(copyFiles)
                        .ignoreBy(100)
                        .setTargetDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath)
                        .get())
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : MyObserve<List<File>>(this) {
                        // Back on the main thread, the compressed files are uploaded together.
                        override fun onSuccess(t: List<File>?) {

                            showLoadingDialog()
                            FTPModelIml.getInstance().upload<LinkedTreeMap<String, String>>(t)
                                    .subscribe(object : MyObserve<LinkedTreeMap<String, String>>(this@AdvisoryCreateActivity) {
                                        override fun onSuccess(data: LinkedTreeMap<String, String>) {
                                            // imgs is reset to the single "path" from the response
                                            // plus a trailing comma, e.g. "p" becomes "p,", which
                                            // submit turns into one Img.
                                            imgs = ""
                                            imgs += data["path"]
                                            imgs += ","
                                            submit()
                                        }

                                    })

                        }
                    })
        }
    }

    /**
     * Written by the beforeTextChanged callbacks in initView, holding the text before the latest
     * edit.
     */
    var tempContent: CharSequence = ""
    var tempMessage: CharSequence = ""
    /**
     * The code treats position −1 as the add cell and opens the picker (request 100). Any other
     * position opens the preview with delete (request 101), starting at that image.
     */
    override fun onItemClick(view: View?, position: Int) {
        if (position != -1) { //打开预览
            val intent = Intent(this, ImagePreviewDelActivity::class.java)
            intent.putExtra("extra_image_items", adapter.images as java.util.ArrayList<ImageItem>)
            intent.putExtra("selected_image_position", position)
            intent.putExtra("extra_from_items", true)
            startActivityForResult(intent, 101)
        } else {
            view!!.requestFocus()
            val imagePicker = ImagePicker.getInstance()
            imagePicker.selectLimit = 8 //选中数量限制
            imagePicker.isCrop = false //不进行裁剪
            imagePicker.isShowCamera = true //显示拍照按钮
            val intent = Intent(this, ImageGridActivity::class.java) //打开自己的选择图片
            intent.putExtra("IMAGES", adapter.images as java.util.ArrayList<ImageItem>)
            startActivityForResult(intent, 100)
        }
    }

    /**
     * Dispatches first on resultCode, then checks the request code. Picker and preview results
     * replace the picture list. RESULT_OK for 102 (from MemberActivity) reloads the members.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                selImageList = data.getSerializableExtra("extra_result_items") as java.util.ArrayList<ImageItem>
                adapter.setImages(selImageList)
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == 101) {
                selImageList = data.getSerializableExtra("extra_image_items") as java.util.ArrayList<ImageItem>
                adapter.setImages(selImageList)
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (data != null && requestCode == 102) {
                val title = tvTitle.text
                showLoadingDialog()
                // Team mode is detected from the title text that bindEvent set, not from the
                // intent extra.
                if ("团队咨询".equals(title)) {
                    AdvisoryModellml.getInstance().personList
                            .subscribe(object : MyObserve<AdvisoryCreateBean>(this) {
                                override fun onSuccess(t: AdvisoryCreateBean?) {
                                    advisoryTargetAdapter.setNewData(t?.person_info)
                                    advisoryTargetAdapter.addData(AdvisoryPersonBean().apply { isAdd = true })
                                }
                            })
                } else {
                    getDetail()
                }
            }
        }
    }

    override fun onDestroy() {
        // Stops the countdown so its ticks do not touch views after the activity is gone.
        mCountDown?.cancel()
        super.onDestroy()
    }


}
