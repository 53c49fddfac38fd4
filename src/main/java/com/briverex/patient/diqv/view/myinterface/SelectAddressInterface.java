package com.briverex.patient.diqv.view.myinterface;

public  interface SelectAddressInterface {
    /**
     * Receives the chosen areas' names joined, the deepest chosen area's id, and the tag given to
     * the dialog.
     */
    public void setAreaString(String area, String id, String tag);
}
