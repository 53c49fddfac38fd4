package com.briverex.patient.diqv.view.myinterface;

import com.briverex.patient.diqv.view.WheelView;

/**
 * Notified with the wheel and the index of the tapped item.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
