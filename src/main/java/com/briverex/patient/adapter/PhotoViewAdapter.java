/*
 * Feeds a ViewPager one cropped image per package picture. Each page is a new ImageView that Glide
 * loads from the picture's fwb_src; it is added to the container on demand and removed when the
 * pager drops it.
 */
package com.briverex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.briverex.patient.bean.NewServicePackageBean;

import java.util.List;

/**
 * One page per service package picture, each filling the page.
 */
public class PhotoViewAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<NewServicePackageBean.DataBean.HospBean.FwbSrcBean> mList;

    public PhotoViewAdapter(Context context, List<NewServicePackageBean.DataBean.HospBean.FwbSrcBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is the
        // match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(imageView).load(mList.get(position).getFwb_src()).into(imageView);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the view is enough, because the pager creates a fresh one when the page comes
        // back.
        container.removeView((View) object);
    }
}
