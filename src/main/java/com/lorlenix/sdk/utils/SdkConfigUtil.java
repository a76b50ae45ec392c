/*
 * Reads build and channel values from the settings by fixed key names, one getter per key, each
 * going through ConfigUtil's single loaded Properties. Nothing is parsed or cached here, and each
 * value is the raw string from the file, or "" when its key is absent.
 */
package com.lorlenix.sdk.utils;

/**
 * Typed reads of the channel SDK settings that SdkGlobalState copies at class load. Each getter
 * reads the key of its own name with a lower-case first letter.
 */
public class SdkConfigUtil {
    private static final SdkConfigUtil INSTANCE = new SdkConfigUtil();

    public static SdkConfigUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Every getter goes through here. The key must match the properties file exactly, case
     * included, as in "buildChannel".
     */
    private String get(String key) {
        return ConfigUtil.getInstance().getString(key);
    }

    public String getBuildChannel() {
        return get("buildChannel");
    }

    public String getBuildVersion() {
        return get("buildVersion");
    }

    public String getBuildFlavor() {
        return get("buildFlavor");
    }

    public String getBuildSdkTag() {
        return get("buildSdkTag");
    }

    public String getBuildTimestamp() {
        return get("buildTimestamp");
    }

    public String getBuildSignature() {
        return get("buildSignature");
    }

    public String getBuildKeyAlias() {
        return get("buildKeyAlias");
    }

    /**
     * Like every getter, this returns the raw string; an unset key gives "", never null, so
     * callers can test with isEmpty.
     */
    public String getBuildSecretA() {
        return get("buildSecretA");
    }

    public String getBuildSecretB() {
        return get("buildSecretB");
    }

    /**
     * These keys are spelled exactly as the getter names with the first letter lower-cased, suffix
     * included.
     */
    public String getDeviceInfoX1() {
        return get("deviceInfoX1");
    }

    public String getDeviceInfoY1() {
        return get("deviceInfoY1");
    }

    public String getAppIdZ1() {
        return get("appIdZ1");
    }

    public String getAppSecretA1() {
        return get("appSecretA1");
    }

    public String getApiKeyB1() {
        return get("apiKeyB1");
    }

    public String getApiSecretC1() {
        return get("apiSecretC1");
    }

    public String getAppTokenD1() {
        return get("appTokenD1");
    }

    public String getAppTokenE1() {
        return get("appTokenE1");
    }

    public String getAppTokenF1() {
        return get("appTokenF1");
    }

    public String getOsVersionG1() {
        return get("osVersionG1");
    }

    public String getSdkVersionH1() {
        return get("sdkVersionH1");
    }

    public String getSdkBuildI1() {
        return get("sdkBuildI1");
    }

    public String getSdkChannelJ1() {
        return get("sdkChannelJ1");
    }

    public String getSdkFlavorK1() {
        return get("sdkFlavorK1");
    }
}
