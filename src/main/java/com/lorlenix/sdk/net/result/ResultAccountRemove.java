package com.lorlenix.sdk.net.result;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * The answer to an account removal, with the uid of the removed account.
 */
public class ResultAccountRemove {
    public static class ResultAccountRemoveBody extends ResultPublicBody {
        /**
         * Stays null when the answer has no uid key.
         */
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
