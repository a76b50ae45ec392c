package com.lorlenix.sdk.net.req;

/**
 * The order check request sent after a payment.
 */
public class ReqNotifyServer {
    public static class ReqNotifyServerBody {
        /**
         * Gson writes this as "orderId", and leaves it out while unset.
         */
        private String orderId;

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
