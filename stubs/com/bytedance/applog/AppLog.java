// Stand-in for the ad-attribution SDK's AppLog (com.bytedance.applog), which is not on Maven
// Central. It keeps what it is given and sends nothing.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

/**
 * Entry point of the ad-attribution SDK. The stand-in keeps the configuration and the flag.
 */
public final class AppLog {

    /** The configuration passed to the last {@link #init} call, or null before it. */
    public static volatile InitConfig sInitConfig;

    private static volatile boolean sEncryptAndCompress;

    private AppLog() {
    }

    /**
     * Keeps the configuration; no network.
     *
     * @param context  the application context
     * @param config   the configuration
     * @param activity the current activity
     */
    public static void init(Context context, InitConfig config, Activity activity) {
        sInitConfig = config;
    }

    /** Keeps whether reports would be encrypted and compressed. */
    public static void setEncryptAndCompress(boolean enable) {
        sEncryptAndCompress = enable;
    }
}
