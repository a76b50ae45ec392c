package com.obnetia.framework.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; callers are on the main thread.
 */
public class DcToast {
    public static void showMessage(Context context, String msg) {
        // Toast.makeText throws on a thread that has no Looper.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
