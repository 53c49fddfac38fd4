/*
 * Lets the image picker library show images through Glide, with a default image while loading and
 * on failure.
 */
package com.briverex.patient.base;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.briverex.patient.R;

/**
 * Glide 图片加载
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void clearMemoryCache() {
    }

    @Override
    public void displayImage(Activity activity, Uri uri, ImageView imageView, int width, int height) {
        // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk, so
        // later displays of the same uri can load from disk.
        GlideApp.with(activity)                             //配置上下文
                .load(uri)                  //设置图片路径
                .error(R.drawable.ic_default_image)         //设置错误图片
                .placeholder(R.drawable.ic_default_image)   //设置占位图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

}
