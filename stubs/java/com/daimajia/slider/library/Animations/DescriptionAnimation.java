// Stand-in for AndroidImageSlider (daimajia) DescriptionAnimation: fades each slide in as it comes into view (DefaultSliderView has no description text of its own).
package com.daimajia.slider.library.Animations;

import android.view.View;

public class DescriptionAnimation implements BaseAnimationInterface {

    @Override
    public void onNextItemAppear(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(400).start();
    }
}
