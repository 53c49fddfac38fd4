package com.briverex.patient.diqv.view.myinterface;

public  interface SelectAddressInterface {
    /**
     * Receives the selected province, city and district IDs, in that order.
     */
    public void setAreaString(String provinceId, String cityId, String districtId);
}
