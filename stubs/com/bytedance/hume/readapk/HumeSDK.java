// Stand-in for the ad-attribution SDK's HumeSDK (com.bytedance.hume.readapk), which is not on Maven
// Central. This package carries no channel block, so there is no channel to read.
package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Reads the channel written into the package. The stand-in package has none.
 */
public final class HumeSDK {

    private static final String VERSION = "standin-1";

    private HumeSDK() {
    }

    /** Returns "": the package has no channel block. */
    public static String getChannel(Context context) {
        return "";
    }

    /** Returns the stand-in's version string. */
    public static String getVersion() {
        return VERSION;
    }
}
