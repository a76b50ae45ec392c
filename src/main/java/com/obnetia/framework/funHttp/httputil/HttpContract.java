/*
 * Builds each endpoint once at class load by appending its path to the setting. No separator is
 * added, so the base must end with "/", and an empty setting leaves bare paths.
 */
package com.obnetia.framework.funHttp.httputil;

import com.obnetia.framework.util.PlatformConfig;

/**
 * The partner server's addresses, under the "JYSL_SERVER_URL" setting.
 */
public class HttpContract {
    public static final String BASE_URL = PlatformConfig.getInstance().getData("JYSL_SERVER_URL", "");
    public static final String SDK_AUTHLOGIN = BASE_URL + "sdk/authLogin";
    public static final String SDK_ORDERID = BASE_URL + "sdk/orderId";
    public static final String SDK_PAYNOTICE = BASE_URL + "sdk/payNotice";
    public static final String SDK_EVENT = BASE_URL + "sdk/event";
}
