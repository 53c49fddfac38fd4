package com.briverex.patient.utils;

public class StringTools {
    public static boolean hasNull(String str) {
        // Also true for any text containing "null", e.g. "annulled".
        if (str == null || str.trim().equals("") || str.equals("") || str.contains("null")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rh and ABO are joined in that order and matched case-sensitively. Unmatched pairs return 0,
     * the same as "oo"; null parts become "null" and also give 0.
     */
    public static int bloodType(String doctorRh, String doctorABo) {
        String tag = doctorRh + doctorABo;
        if (tag.equals("oo")) {
            return 0;
        } else if (tag.equals("ao") || tag.equals("oa")) {
            return 1;
        } else if (tag.equals("aa")) {
            return 2;
        } else if (tag.equals("ab")||tag.equals("ba")){
            return 3;
        }else if(tag.equals("aab")||tag.equals("aba"))
        {
            return 4;
        }else if(tag.equals("bo")||tag.equals("ob"))
        {
            return 5;
        }else if(tag.equals("bb"))
        {
            return 6;
        }else if(tag.equals("bab")||tag.equals("abb")){
            return 7;
        }else if(tag.equals("abo")||tag.equals("oab"))
        {
            return 8;
        }else if(tag.equals("abab"))
        {
            return 9;
        }else {
            return 0;
        }
    }
    public static String getFormatterPrice(String price){

        // Only exactly "0" counts as free; "0.00" shows as ￥0.00.
        return "0".equals(price) ? "免费" : "￥" + price;
    }
}
