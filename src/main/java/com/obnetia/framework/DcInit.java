package com.obnetia.framework;

import com.prilelor.xianxian.ProxyPluginSDK;

/**
 * Begins the channel once the player has accepted the privacy policy.
 */
public class DcInit {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final DcInit INSTANCE = new DcInit();

    public static DcInit getInstance() {
        return INSTANCE;
    }

    public void beginInit() {
        ProxyPluginSDK.getInstance().initChannelSDK();
    }
}
