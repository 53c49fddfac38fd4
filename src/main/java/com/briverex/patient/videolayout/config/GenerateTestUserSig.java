/*
 * Builds a signed, compressed token for one user. It signs a four-line text with HMAC-SHA256 keyed
 * by the given secret, then puts the signature and the same fields into JSON. That JSON is
 * deflated and Base64-encoded with three characters swapped. A missing user id or key, or any
 * crypto or JSON failure, yields an empty string instead of an exception.
 */
package com.briverex.patient.videolayout.config;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 计算进房用的 UserSig：以服务端下发的密钥对用户 ID、签发时间和有效期做 HMAC-SHA256 签名
 */
public class GenerateTestUserSig {
    // TRTC 的 SDKAppID（占位值，与 VideoActivity 一致）
    public static final int SDKAPPID = 0;
    // 签名有效期（秒）：7 天
    public static final int EXPIRETIME = 604800;

    /**
     * 没有密钥时返回空串
     */
    public static String genTestUserSig(String userId, String secretKey) {
        if (userId == null || secretKey == null || secretKey.isEmpty()) {
            return "";
        }
        // Seconds since the epoch, read once so that the signed text and the JSON carry the same
        // value.
        long time = System.currentTimeMillis() / 1000;
        // Field order and the trailing newline on every line, the last one included, are part of
        // what gets signed, so changing either changes the signature.
        String content = "TLS.identifier:" + userId + "\n"
                + "TLS.sdkappid:" + SDKAPPID + "\n"
                + "TLS.time:" + time + "\n"
                + "TLS.expire:" + EXPIRETIME + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sig = Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

            JSONObject json = new JSONObject();
            json.put("TLS.ver", "2.0");
            json.put("TLS.identifier", userId);
            json.put("TLS.sdkappid", SDKAPPID);
            json.put("TLS.expire", EXPIRETIME);
            json.put("TLS.time", time);
            json.put("TLS.sig", sig);

            // Deflate in 2048-byte chunks until the compressor reports finished. end() then frees
            // the compressor's native memory.
            Deflater deflater = new Deflater();
            deflater.setInput(json.toString().getBytes(StandardCharsets.UTF_8));
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            while (!deflater.finished()) {
                out.write(buffer, 0, deflater.deflate(buffer));
            }
            deflater.end();
            // After Base64 without line breaks, '+', '/' and '=' become '*', '-' and '_', so the
            // token contains none of those three characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
                    .replace('+', '*').replace('/', '-').replace('=', '_');
        } catch (GeneralSecurityException | JSONException e) {
            return "";
        }
    }
}
