// Stand-in for ImagePicker (com.lzy.imagepicker) ImageLoader: how the app shows an image in a view (its GlideImageLoader implements it).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, Uri uri, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
