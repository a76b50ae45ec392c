package com.obnetia.framework.util;

import java.util.UUID;

/**
 * The device id that the framework reports: made once, then kept in the "xxData" preferences.
 */
public class DcDeviceUtil {
    private static String sDeviceId;

    /**
     * Synchronized so two first calls cannot make and store two different ids.
     */
    public static synchronized String getGUIDDeviceId() {
        if (sDeviceId == null) {
            SharePreferencesHelper preferences = SharePreferencesHelper.getInstance();
            // x.app() is null before JyslSDK.init, so this must run after it.
            sDeviceId = preferences.getCommonPreferences(x.app(), 0, "xxData", "guid", "");
            // An empty stored value counts as none and is replaced by a new UUID.
            if (sDeviceId.isEmpty()) {
                sDeviceId = UUID.randomUUID().toString();
                preferences.setCommonPreferences(x.app(), 0, "xxData", "guid", sDeviceId);
            }
        }
        return sDeviceId;
    }
}
