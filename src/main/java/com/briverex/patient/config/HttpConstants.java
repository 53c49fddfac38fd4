package com.briverex.patient.config;

/**
 * Server addresses of the app's API (ApiWrapper) and its agreement pages.
 */
public class HttpConstants {

    /**
     * Base of every ApiWrapper request; a plain field so that it can be pointed at another server
     * (IPDebugDialog).
     */
    public static String BASE_URL = "http://203.0.113.10:6060/fdoctor/app/";

    /** 签约协议 (sign agreement) page, opened with ?json= */
    public static String URL_PROTOCOL = BASE_URL + "protocol/signProtocol";

    /** signed agreement of an existing order, opened with ?json= */
    public static String URL_PROTOCOL_HISTORY = BASE_URL + "protocol/signProtocolHistory";

    /** 支付协议 (payment agreement) page */
    public static String URL_PROTOCOL_PAY = BASE_URL + "protocol/payProtocol";

    /** Outside medicine lookup (showapi); a plain field so that it can be pointed at another server. */
    public static String SHOWAPI_URL = "http://route.showapi.com/";
}
