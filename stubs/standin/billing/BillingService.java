// Stand-in for the store's billing service. It answers unpaid unless a test sets it paid.
package standin.billing;

/**
 * Answers whether an order was paid. No order is paid unless {@link #setPaid(boolean)} says so.
 */
public final class BillingService {

    private static volatile boolean sPaid = false;

    private BillingService() {
    }

    /** Sets the answer of {@link #pay}; only a test's own call should set it to true. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /** Answers whether the order was paid: false unless set paid. */
    public static boolean pay(String orderId, String amount) {
        return sPaid;
    }
}
