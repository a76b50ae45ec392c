package com.obnetia.framework.util;

import android.util.Log;

/**
 * The framework's log; without a tag it logs under "DcSDK". A null message is logged as "null".
 */
public class DcLogUtil {
    /**
     * Changing this moves every untagged line to another logcat tag.
     */
    private static final String TAG = "DcSDK";

    /**
     * The untagged overloads only delegate, so level and null handling stay in one place.
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
