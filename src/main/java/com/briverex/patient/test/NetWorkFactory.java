/*
 * Builds the unified order from an OrederSendInfo, sends it asynchronously over one shared
 * OkHttpClient and reports the outcome through Listerner. UnfiedOrder collects the nine fields in
 * a TreeMap and adds the sign from WXpayUtils.sign. It then writes every entry in key order as a
 * CDATA element. The callback reads the reply's codes and error texts with tag, and post moves
 * each result to the main looper before the listener sees it.
 */
package com.briverex.patient.test;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Places a WeChat Pay unified order: signs the order, posts it as XML to Constants.UNIFIED_ORDER
 * and hands the XML answer to Success when both its return_code and result_code are SUCCESS,
 * otherwise the reason to Faiulre. Both run on the main thread.
 */
public class NetWorkFactory {
    /**
     * One client serves every order, so connections and threads are shared rather than created per
     * call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Every listener call goes through post on this handler, so Listerner methods run on the main
     * thread and not on the OkHttp callback thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NetWorkFactory() {
    }

    public static void UnfiedOrder(OrederSendInfo info, final Listerner listerner) {
        Map<String, String> params = new TreeMap<>();
        params.put("appid", info.getAppid());
        params.put("mch_id", info.getMch_id());
        params.put("nonce_str", info.getNonce_str());
        params.put("body", info.getBody());
        params.put("out_trade_no", info.getOut_trade_no());
        params.put("total_fee", info.getTotal_fee());
        params.put("spbill_create_ip", info.getSpbill_create_ip());
        params.put("notify_url", info.getNotify_url());
        params.put("trade_type", info.getTrade_type());
        // The sign is computed before it is added, and sign skips null or empty values, so it
        // covers only the order fields that carry text.
        params.put("sign", WXpayUtils.sign(params));

        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null field is written as an empty element, so it neither throws nor is dropped
            // from the XML.
            String value = entry.getValue() == null ? "" : entry.getValue();
            xml.append('<').append(entry.getKey()).append("><![CDATA[").append(value)
                    .append("]]></").append(entry.getKey()).append('>');
        }
        xml.append("</xml>");

        Request request = new Request.Builder()
                .url(Constants.UNIFIED_ORDER)
                .post(RequestBody.create(MediaType.get("text/xml; charset=utf-8"), xml.toString()))
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An IOException message can be null, so a fixed text is used instead and Faiulre
                // always gets a non-null string.
                post(listerner, false, e.getMessage() == null ? "网络请求失败" : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, before the status check, because a ResponseBody can be
                // consumed only once. A missing body counts as empty text, in which tag finds no
                // elements.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    post(listerner, false, "HTTP " + response.code());
                } else if ("SUCCESS".equals(tag(body, "return_code")) && "SUCCESS".equals(tag(body, "result_code"))) {
                    // Success receives the raw XML text, not a parsed object.
                    post(listerner, true, body);
                } else {
                    String reason = tag(body, "err_code_des");
                    // err_code_des is preferred over return_msg. String.valueOf turns a missing
                    // return_msg into the text "null", so an empty body, for example, ends as
                    // Faiulre("null").
                    post(listerner, false, reason != null ? reason : String.valueOf(tag(body, "return_msg")));
                }
            }
        });
    }

    /**
     * The values are final so that the Runnable can use them later on the main thread. listerner
     * is dereferenced there, so a null listener throws on that thread.
     */
    private static void post(final Listerner listerner, final boolean success, final String data) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listerner.Success(data);
                } else {
                    listerner.Faiulre(data);
                }
            }
        });
    }

    /**
     * Text of the first <name> element, with or without CDATA; null when absent.
     */
    private static String tag(String xml, String name) {
        // The name goes into the pattern unescaped, so callers pass plain tag names. DOTALL lets a
        // value span lines, and the lazy group stops at the first closing tag. For example,
        // <return_code><![CDATA[SUCCESS]]></return_code> yields SUCCESS.
        Matcher m = Pattern.compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    public interface Listerner {
        void Success(String data);

        void Faiulre(String data);
    }
}
