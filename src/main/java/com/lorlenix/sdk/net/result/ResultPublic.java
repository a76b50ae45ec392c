package com.lorlenix.sdk.net.result;

/**
 * Every SDK server answer has a status ("ok" on success) and an error message.
 */
public class ResultPublic {
    /**
     * Compare with "ok".equals(status): a missing status is null, not "ok".
     */
    public static class ResultPublicBody {
        private String status;
        private String errmsg;

        public String getStatus() {
            return status;
        }

        public String getErrmsg() {
            return errmsg;
        }
    }
}
