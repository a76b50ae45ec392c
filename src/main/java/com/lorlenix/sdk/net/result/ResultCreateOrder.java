package com.lorlenix.sdk.net.result;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

/**
 * The answer to an order creation: the server's order id and its sign.
 */
public class ResultCreateOrder {
    public static class ResultCreateOrderBody extends ResultPublicBody {
        /**
         * Null when the answer has no order object, so check it before calling getId.
         */
        private ResultCreateOrderInfo order;

        public ResultCreateOrderInfo getOrder() {
            return order;
        }
    }

    public static class ResultCreateOrderInfo {
        /**
         * Gson fills these by key name; absent keys stay null.
         */
        private String id;
        private String sign;

        public String getId() {
            return id;
        }

        public String getSign() {
            return sign;
        }
    }
}
