// Stand-in for AndroidImageSlider (daimajia) DefaultSliderView: a slide that is just its image, cropped to fill.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class DefaultSliderView extends BaseSliderView {

    private ImageView view;

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (view == null) {
            view = new ImageView(mContext);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bindEventAndShow(view, view);
        }
        return view;
    }
}
