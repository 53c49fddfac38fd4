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
     * The ABO codes myType and parentType are joined in that order and matched case-sensitively.
     * Unmatched pairs return 0, the same as "oo"; null parts become "null" and also give 0.
     */
    public static int bloodType(String myType, String parentType) {
        String pair = myType + parentType;
        if (pair.equals("oo")) {
            return 0;
        } else if (pair.equals("ao") || pair.equals("oa")) {
            return 1;
        } else if (pair.equals("aa")) {
            return 2;
        } else if (pair.equals("ab")||pair.equals("ba")){
            return 3;
        }else if(pair.equals("aab")||pair.equals("aba"))
        {
            return 4;
        }else if(pair.equals("bo")||pair.equals("ob"))
        {
            return 5;
        }else if(pair.equals("bb"))
        {
            return 6;
        }else if(pair.equals("bab")||pair.equals("abb")){
            return 7;
        }else if(pair.equals("abo")||pair.equals("oab"))
        {
            return 8;
        }else if(pair.equals("abab"))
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
