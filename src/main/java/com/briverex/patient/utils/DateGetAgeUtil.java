package com.briverex.patient.utils;

/**
 * Age from an ID number, as text.
 */
public class DateGetAgeUtil {

    public static String getAgeByCertId(String certId) {
        return String.valueOf(IDUtil.getPersonAgeFromIdCard(certId));
    }
}
