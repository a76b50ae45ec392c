// Stand-in for the ad-attribution SDK's InitConfig (com.bytedance.applog), which is not on Maven
// Central. It only keeps the values it is given.
package com.bytedance.applog;

/**
 * Settings for {@link AppLog#init}. The stand-in keeps each value and does nothing else with it.
 */
public class InitConfig {

    private final String appId;
    private final String appKey;
    private int uriConfig;
    private boolean imeiEnable;
    private boolean autoTrackEnabled;
    private boolean logEnable;
    private boolean enablePlay;

    /**
     * @param appId  the application id
     * @param appKey the application key
     */
    public InitConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /** Keeps the region of the report endpoint. */
    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    /** Keeps whether the IMEI may be read. */
    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    /** Keeps whether page views are tracked automatically. */
    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    /** Keeps whether the SDK logs. */
    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    /** Keeps whether play time is reported. */
    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }
}
