package com.briverex.patient.utils;

/**
 * Joins pieces of an address; null pieces are left out.
 */
public class StringHandler {

    public static String append(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
