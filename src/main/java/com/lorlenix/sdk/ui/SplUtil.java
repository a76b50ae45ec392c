package com.lorlenix.sdk.ui;

import com.lorlenix.sdk.base.SdkGlobalState;

/**
 * The agreement state of the current player.
 */
public class SplUtil {
    /**
     * The next player must accept the agreement again.
     */
    public static void reset() {
        // Clears only the in-memory flag; nothing here stores it.
        SdkGlobalState.isAgreementAccepted = false;
    }
}
