/*
 * Fills each row of the service detail list with a service item's name, price, quantity and cost,
 * copied as plain strings with no formatting or arithmetic.
 */
package com.briverex.patient.ui.familyillbed.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briverex.patient.R
import com.briverex.patient.bean.FamilyBedServiceDescBean

class ServiceItemListAdapter : BaseQuickAdapter<FamilyBedServiceDescBean, BaseViewHolder>(R.layout.item_family_bed_service_desc) {

    override fun convert(helper: BaseViewHolder?, item: FamilyBedServiceDescBean?) {
        helper?.getView<TextView>(R.id.tvName)?.text = item?.service_items
        // tvUnit shows the item's price field.
        helper?.getView<TextView>(R.id.tvUnit)?.text = item?.price
        helper?.getView<TextView>(R.id.tvNum)?.text = item?.quantity
        helper?.getView<TextView>(R.id.tvMoney)?.text = item?.cost
    }

}
