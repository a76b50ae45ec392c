package com.lorlenix.sdk.ui.usercenter;

import android.view.View;
import android.view.ViewGroup;

/**
 * The floating user-centre button.
 */
public class CenterMagnetView {
    private static View sView;

    /**
     * Removes the floating view if one is showing.
     */
    public static void release() {
        // Call on the main thread; a second call finds sView null and does nothing.
        if (sView != null && sView.getParent() instanceof ViewGroup) {
            ((ViewGroup) sView.getParent()).removeView(sView);
        }
        sView = null;
    }
}
