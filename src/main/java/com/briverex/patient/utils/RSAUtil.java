package com.briverex.patient.utils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a Base64 X.509 public key (the old screens' passwords, KeyUtil.PUCLIC_KEY).
 * Plain RSA without padding, as Android's "RSA" cipher does, so the same text gives the same cipher
 * text.
 */
public class RSAUtil {

    /**
     * Base64 of the cipher bytes.
     */
    public static String encrypt(String publicKey, String data) {
        try {
            byte[] keyBytes = android.util.Base64.decode(publicKey.replaceAll("\\s", ""), android.util.Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] bytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
