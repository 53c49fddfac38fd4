// Stand-in for AndroidImageSlider (daimajia) BaseAnimationInterface: an animation run on each slide as it comes into view.
package com.daimajia.slider.library.Animations;

import android.view.View;

public interface BaseAnimationInterface {
    void onNextItemAppear(View view);
}
