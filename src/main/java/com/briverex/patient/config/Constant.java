package com.briverex.patient.config;

/**
 * Constants of the old screens.
 */
public class Constant {

    /** request code of the ID card camera */
    public static final int SCANNER_REQUESTCODE = 200;

    /** name under which the screens' JavaScript bridge is given to web pages */
    public static final String NAMESPACE_JSSDK = "WISDOM_JS";
}
