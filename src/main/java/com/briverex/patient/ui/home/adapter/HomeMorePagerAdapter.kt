/*
 * Feeds a ViewPager with one image page per URL string, loading each URL with Glide into a newly
 * inflated view. Each page view is also the key object returned from instantiateItem. So
 * isViewFromObject compares by identity, and destroyItem removes that same view.
 */
package com.briverex.patient.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.briverex.patient.R

class HomeMorePagerAdapter(var mContext: Context) : PagerAdapter() {

    var mData: MutableList<String> = mutableListOf()

    fun setData(data: MutableList<String>) {
        // Keeps the caller's list by reference, so changes made to it later are not shown until
        // notifyDataSetChanged is called again.
        this.mData = data
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun getCount(): Int {
        return mData.size
    }

    fun getItem(position: Int): String {
        return mData[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with a null parent, so the root layout params of item_more_top are not applied
        // before addView.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_more_top, null)

        val ivTop: ImageView = view.findViewById(R.id.ivTop)

        val url = mData[position]

        Glide.with(mContext).load(url).into(ivTop)

        container.addView(view)

        return view
    }
}
