package com.lorlenix.sdk.api.listener;

import com.lorlenix.sdk.api.info.WyUserInfo;

/**
 * Told when a login created a new account.
 */
public interface RegisterAccountListener {
    /**
     * Kept in WySDK.sRegisterAccountListener, so only the last one set is told.
     */
    void onRegister(WyUserInfo userInfo);
}
