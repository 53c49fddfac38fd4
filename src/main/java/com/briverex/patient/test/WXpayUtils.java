/*
 * Signs payment requests and hands them to the WeChat app. Pay fills a PayReq for a prepay id with
 * a fresh nonce and a timestamp, then signs its six fields with sign. It then sends the request
 * through an IWXAPI that is created on first use. NetWorkFactory signs its order XML with the same
 * sign, so both depend on Constants.API_KEY.
 */
package com.briverex.patient.test;

import com.briverex.patient.base.BaseApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * WeChat Pay with the merchant settings in Constants: signs a pay request for a prepay id and
 * sends it to the WeChat app.
 */
public class WXpayUtils {
    /**
     * Created on the first Pay and reused afterwards. It is registered with APP_ID only when it is
     * created.
     */
    private static IWXAPI iwxapi;

    private WXpayUtils() {
    }

    private static IWXAPI getWXAPI() {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(BaseApplication.getAppContext(), Constants.APP_ID);
            iwxapi.registerApp(Constants.APP_ID);
        }
        return iwxapi;
    }

    public static void Pay(String prepayId) {
        PayReq req = new PayReq();
        req.appId = Constants.APP_ID;
        req.partnerId = Constants.MCH_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        // Seconds since the epoch: 1700000000123 ms becomes "1700000000".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The keys are the lower-case names the signature uses, such as partnerid and noncestr,
        // not the PayReq field names.
        Map<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("package", req.packageValue);
        params.put("noncestr", req.nonceStr);
        params.put("timestamp", req.timeStamp);
        req.sign = sign(params);
        getWXAPI().sendReq(req);
    }

    /**
     * 32 random hex digits.
     */
    public static String genNonceStr() {
        // A random UUID with its four hyphens removed, so 36 characters become 32.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * WeChat Pay MD5 signature: the non-empty parameters sorted by name as k=v joined with '&',
     * then "&key=" and the API key, hashed and upper-cased.
     */
    static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Copied into a TreeMap, so any Map in any order signs the same way. Keys compare in
        // String order, so upper-case letters sort before lower-case ones.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // The sign entry itself is skipped, so re-signing a map that already holds a sign
            // gives the same value.
            if (entry.getValue() == null || entry.getValue().isEmpty() || "sign".equals(entry.getKey())) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // Every pair ends with '&' and key= closes the string, so {a=1, b=2} gives a=1&b=2&key=
        // followed by the API key.
        sb.append("key=").append(Constants.API_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two upper-case hex digits per byte, so the 16-byte MD5 becomes 32 characters.
                // %02X keeps leading zeros, so byte 0x0A prints as 0A, and negative bytes print as
                // their unsigned value.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
