package com.lorlenix.sdk.net.result;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * The answer to an order check: status and error message only.
 */
public class ResultNotifyCheckOrder {
    /**
     * Adds no fields; success is status "ok" from ResultPublicBody.
     */
    public static class ResultNotifyCheckOrderBody extends ResultPublicBody {
    }
}
