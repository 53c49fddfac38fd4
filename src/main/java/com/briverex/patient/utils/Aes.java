package com.briverex.patient.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the app's API: every request's json field is encrypted with encryptStr and every
 * reply decrypted with decryptStr. AES-128/CBC/PKCS5 with the app's key, text as Base64 of the
 * cipher bytes.
 */
public class Aes {

    private static final String KEY = "fdoctorAppAesKey";
    private static final String IV = "fdoctorAppAes_IV";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encryptStr(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * null when the text is not a cipher text of this key.
     */
    public static String decryptStr(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            byte[] bytes = android.util.Base64.decode(encrypted.trim(), android.util.Base64.DEFAULT);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
