package com.lorlenix.sdk.api.listener;

/**
 * Told when the channel side has logged the player out.
 */
public interface SwitchAccountListener {
    /**
     * Set with WySDK.setSwitchAccountListener. A later call replaces it.
     */
    void onLogout();
}
