package com.briverex.patient.config;

import android.Manifest;

/**
 * Constants of the app's screens.
 */
public class Constants {

    /** request code of the area picker (AreaChooseActivity) */
    public static final int AREA_REQUESTCODE = 201;

    /** local broadcast: a payment has finished, query the order */
    public static final String ACTION_BROADCAST_FILTER = "com.briverex.patient.ACTION_PAY_RESULT";

    /** local broadcast: a refund has been applied for */
    public static final String ACTION_BROADCAST_FILTER_REFUND = "com.briverex.patient.ACTION_REFUND";

    /** name under which the screens' JavaScript bridge is given to web pages */
    public static final String NAMESPACE_JSSDK = "WISDOM_JS";

    /** permissions the welcome screen asks for before starting: location and picture storage */
    public static final String[] permission_main = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
