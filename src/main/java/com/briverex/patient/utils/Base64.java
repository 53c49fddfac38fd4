package com.briverex.patient.utils;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text, as the old screens send every request field.
 */
public class Base64 {

    /**
     * null stays null.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return android.util.Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }

    public static String decode(String base64) {
        if (base64 == null) {
            return null;
        }
        return new String(android.util.Base64.decode(base64, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
