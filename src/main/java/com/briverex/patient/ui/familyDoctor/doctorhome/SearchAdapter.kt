/*
 * Shows a mixed search-result list with three kinds of row (app menus, health tools and news) and
 * turns a tap on a row into navigation. The init block links each numeric row type to a layout.
 * The library's bind call then sends each row, by item_type, to one of three setters. Each setter
 * fills the same two views, tv_content and iv_img, and sets a click listener that reads the bound
 * item again when the row is tapped. Menu rows carry most of the logic: a numeric type string
 * chooses between a native screen picked by menu_url and a web page opened in WebViewActivity.
 */
package com.briverex.patient.ui.familyDoctor.doctorhome

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.AppMenu
import com.briverex.patient.bean.HealthData
import com.briverex.patient.bean.NewsData
import com.briverex.patient.common.SharedPreferencesUtils
import com.briverex.patient.ui.WebViewActivity
import com.briverex.patient.ui.appointment.AppointmentDoctorActivity
import com.briverex.patient.ui.appointment.AppointmentMainActivity
import com.briverex.patient.ui.familyillbed.FamilyBedActivity
import com.briverex.patient.ui.handyservice.ui.FoodEnergyActivity
import com.briverex.patient.ui.handyservice.ui.MedicineSearchActivity
import com.briverex.patient.ui.healthevaluate.HealthEvaluateActivity
import com.briverex.patient.ui.healthyadvisory.activity.AdvisoryActivity
import com.briverex.patient.ui.healthymanage.HealthyManageCourseActivity
import com.briverex.patient.ui.home.ui.HandyTelActivity
import com.briverex.patient.ui.home.ui.HealthAccompanyActivity
import com.briverex.patient.ui.home.ui.HomeMoreActivity
import com.briverex.patient.ui.myhealth.MyHealthDetailActivity
import com.briverex.patient.ui.vaccine.VaccineHomePageActivity
import com.briverex.patient.utils.CommonUtils
import com.briverex.patient.utils.ToastUtils

/**
 * The list passed in becomes the adapter's data. Each item's type must be one of the keys
 * registered in init so that its row gets a layout.
 */
class SearchAdapter(datas: List<SearchItem>)
    : BaseMultiItemQuickAdapter<SearchItem, BaseViewHolder>(datas) {

    /**
     * Types 0 and 1 use the same layout, so setMenuData and setToolsData both rely on it
     * containing tv_content and iv_img. The news layout must also have those two ids.
     */
    init {
        // 0: menu, 1: tools, 2: news
        addItemType(0, R.layout.item_home_search_menu)
        addItemType(1, R.layout.item_home_search_menu)
        addItemType(2, R.layout.item_home_search_news)
    }

    override fun convert(helper: BaseViewHolder, item: SearchItem) {
        // An item_type outside 0 to 2 matches no branch, so that row's views are left as they are.
        when (item.item_type) {
            0 -> {
                setMenuData(helper, item)
            }
            1 -> {
                setToolsData(helper, item)
            }
            2 -> {
                setNewsData(helper, item)
            }
        }
    }


    /**
     * Binds a menu row. The listener captures this item, so a tap acts on the data bound at that
     * moment. Rebinding a recycled holder replaces the listener.
     */
    private fun setMenuData(helper: BaseViewHolder, item: SearchItem) {
        val appMenu: AppMenu? = item.appMenu
        helper.setText(R.id.tv_content, appMenu?.menu_name)
        val imageView = helper.getView<ImageView>(R.id.iv_img)
        Glide.with(imageView).load(item.appMenu?.img_address).into(imageView)
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The type string is parsed as an integer. Any value below 1, such as "0", makes
                // the tap do nothing. This check runs before the disabled check, so such menus
                // show no prompt either.
                if (1 > Integer.valueOf(item.appMenu?.type)) {
                    return
                }
                // A menu whose isdisable is "1" shows its own prompt text and never navigates,
                // whatever its type.
                if ("1" == item.appMenu?.isdisable) {
                    ToastUtils.show(item.appMenu?.disable_prompt_word)
                    return
                }
                // Type "1" opens a native screen chosen by an exact match on menu_url. A value
                // that matches no branch does nothing. Some branches first call
                // CommonUtils.isLogin and stop when it returns false.
                if ("1" == item.appMenu?.type) {
                    if ("HealthAssessment" == item.appMenu?.menu_url) {
                        mContext.startActivity(Intent(mContext, HealthEvaluateActivity::class.java))
                    } else if ("FamilyDoctor" == item.appMenu?.menu_url) {
                        mContext.startActivity(Intent(mContext, FamilyDoctorActivity::class.java))
                    } else if ("AppointmentMain" == item.appMenu?.menu_url) {//预约专科、儿童
                        if (!CommonUtils.isLogin(mContext)) {
                            return
                        }
                        mContext.startActivity(Intent(mContext, AppointmentMainActivity::class.java))
                    } else if ("AppointmentPregnant" == item.appMenu?.menu_url) {//孕妇
                        mContext.startActivity(Intent(mContext, AppointmentDoctorActivity::class.java))
                    } else if ("AppointmentVisite" == item.appMenu?.menu_url) {//随访

                    } else if ("HealthManagerVideo" == item.appMenu?.menu_url) {//健康管理

                        mContext.startActivity(Intent(mContext, HealthyManageCourseActivity::class.java))
                    } else if ("HealthConsultation" == item.appMenu?.menu_url) {
                        mContext.startActivity(Intent(mContext, AdvisoryActivity::class.java)) //健康咨询
                    } else if ("HealthAccompany" == item.appMenu?.menu_url) {//健康伴行
                        if (!CommonUtils.isLogin(mContext)) {
                            return
                        }
                        mContext!!.startActivity(Intent(mContext, HealthAccompanyActivity::class.java))
                    } else if ("More" == item.appMenu?.menu_url) {//更多
                        mContext!!.startActivity(Intent(mContext, HomeMoreActivity::class.java))
                    } else if ("FoodEnergy" == item.appMenu?.menu_url) {//食物热量列表
                        mContext!!.startActivity(Intent(mContext, FoodEnergyActivity::class.java))
                    } else if ("TelDirectory" == item.appMenu?.menu_url) {//电话列表
                        mContext!!.startActivity(Intent(mContext, HandyTelActivity::class.java))
                    } else if ("Vaccination" == item.appMenu?.menu_url) {//疫苗接种
                        if (!CommonUtils.isLogin(mContext)) {
                            return
                        }
                        mContext!!.startActivity(Intent(mContext, VaccineHomePageActivity::class.java)) //疫苗接种
                    } else if ("Medicine" == item.appMenu?.menu_url) {//药品查询
                        mContext.startActivity(Intent(mContext, MedicineSearchActivity::class.java))
                    } else if ("FamilyBed" == item.appMenu?.menu_url) {//家庭病床
                        if (!CommonUtils.isLogin(mContext)) {
                            return
                        }
                        // The family bed screen opens only when the stored org id starts with
                        // "610104". Any other id shows a toast instead.
                        val personOrgId = SharedPreferencesUtils.getInstance().getString("person_org_id")
                        if (personOrgId.startsWith("610104")) {
                            mContext!!.startActivity(Intent(mContext, FamilyBedActivity::class.java))
                        } else {
                            ToastUtils.show("该功能暂未开通")
                        }
                    }
                } else if ("2" == item.appMenu?.type) {
                    // Type "2" needs a login before it opens menu_url in WebViewActivity. It also
                    // sets choosePerson to true.
                    if (!CommonUtils.isLogin(mContext)) {
                        return
                    }
                    val bundle = Bundle()
                    bundle.putBoolean("choosePerson", true)
                    bundle.putString("mUrl", item.appMenu?.menu_url)
                    bundle.putString("mTitle", item.appMenu?.menu_name)
                    val intent = Intent()
                    intent.putExtras(bundle)
                    intent.setClass(mContext, WebViewActivity::class.java)
                    mContext.startActivity(intent)
                } else if ("3" == item.appMenu?.type) {
                    // Type "3" sends the same url and title extras as type "2", but it has no
                    // login check and no choosePerson flag.
                    val bundle = Bundle()
                    bundle.putString("mUrl", item.appMenu?.menu_url)
                    bundle.putString("mTitle", item.appMenu?.menu_name)
                    val intent = Intent()
                    intent.putExtras(bundle)
                    intent.setClass(mContext, WebViewActivity::class.java)
                    mContext.startActivity(intent)
                }
            }
        })
    }

    /**
     * Binds a tools row. The label and image come from item.tools, and a tap always opens
     * MyHealthDetailActivity.
     */
    private fun setToolsData(helper: BaseViewHolder, item: SearchItem) {
        val tools: HealthData? = item.tools
        helper.setText(R.id.tv_content, tools?.tools_name)
        val imageView = helper.getView<ImageView>(R.id.iv_img)
        Glide.with(imageView).load(item.tools?.img_address).into(imageView)
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                val toolsName = item.tools!!.tools_name
                // A tool name that contains "血压" anywhere is sent as exactly "血压". So two names
                // that differ around that word open the same title, while all other names are
                // passed unchanged.
                intent.putExtra("title", if (toolsName!!.contains("血压")) "血压" else toolsName)
                intent.setClass(mContext, MyHealthDetailActivity::class.java)
                mContext!!.startActivity(intent)
            }

        })
    }

    /**
     * Binds a news row. The image uses the thumbnail address, and the same address is also passed
     * on when the row is tapped.
     */
    private fun setNewsData(helper: BaseViewHolder, item: SearchItem) {
        val news: NewsData? = item.news
        helper.setText(R.id.tv_content, news?.news_title)
        val imageView: ImageView = helper.getView(R.id.iv_img)
        Glide.with(imageView).load(item.news?.thumbnail_address).into(imageView)
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val selected = item.news
                // If the row has no news data, the tap does nothing.
                if (selected != null) {
                    // The page title is always the fixed string "资讯详情". The article's own title
                    // travels separately under mTvTitle, together with the link, the confirm value
                    // as tag, news_tid as nid and the thumbnail as imageUrl.
                    val intent = Intent(mContext, WebViewActivity::class.java)
                    intent.putExtra("mUrl", selected.news_link)
                    intent.putExtra("mTitle", "资讯详情")
                    intent.putExtra("tag", selected.confirm)
                    intent.putExtra("nid", selected.news_tid)
                    intent.putExtra("mTvTitle", selected.news_title)
                    intent.putExtra("imageUrl", selected.thumbnail_address)
                    mContext.startActivity(intent)
                }
            }
        })
    }
}
