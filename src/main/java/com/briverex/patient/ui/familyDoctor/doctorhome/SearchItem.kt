/*
 * One search row with three payload slots; item_type, returned by getItemType, marks the real one:
 * 0 menu, 1 tool, 2 news.
 */
package com.briverex.patient.ui.familyDoctor.doctorhome

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.briverex.patient.bean.AppMenu
import com.briverex.patient.bean.HealthData
import com.briverex.patient.bean.NewsData

data class SearchItem(var appMenu: AppMenu, var news: NewsData,  var tools: HealthData,var item_type:Int) :
    MultiItemEntity {
    override fun getItemType(): Int {
        return item_type
    }
}
