package com.lorlenix.sdk.net.result;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * The answer to a real-name report: status and error message only.
 */
public class ResultRealName {
    /**
     * Adds no fields; success is status "ok" from ResultPublicBody.
     */
    public static class ResultRealNameBody extends ResultPublicBody {
    }
}
