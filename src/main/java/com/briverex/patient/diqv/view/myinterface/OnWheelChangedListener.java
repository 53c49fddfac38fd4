package com.briverex.patient.diqv.view.myinterface;

import com.briverex.patient.diqv.view.WheelView;

/**
 * Receives the wheel plus its old and new current-item values on each change.
 */
public interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose current item has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
