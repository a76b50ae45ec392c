package com.lorlenix.sdk.net.req;

/**
 * Holds the extension part of the order request; the order itself is written from WyPayInfo.
 */
public class ReqCreateOrder {
    /**
     * Channel-specific order extras; none are sent yet, so it goes out as an empty object.
     */
    public static class ReqCreateOrderExtend {
    }
}
