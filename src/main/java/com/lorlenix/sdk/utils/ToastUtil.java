package com.lorlenix.sdk.utils;

import android.widget.Toast;

/**
 * Short toasts on the SDK's Context; callers are on the main thread.
 */
public class ToastUtil {
    public static void show(String msg) {
        // Needs ResourceUtil.init first; a null Context fails in makeText.
        Toast.makeText(ResourceUtil.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
