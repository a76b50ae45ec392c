package com.lorlenix.sdk.utils;

import android.util.Log;

/**
 * The channel SDK's log, under one tag. A null message is logged as "null".
 */
public class LogUtil {
    private static final String TAG = "WySDK";

    public static void d(String msg) {
        // android.util.Log throws on a null message; String.valueOf avoids that.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
