package com.obnetia.framework.plugin;

import com.obnetia.openapi.JyslSDK;

import org.json.JSONObject;

/**
 * Results that the framework hands to the game.
 */
public class DcPublicPlugin {
    private static final DcPublicPlugin INSTANCE = new DcPublicPlugin();

    public static DcPublicPlugin getInstance() {
        return INSTANCE;
    }

    /**
     * Login succeeded: result 3 with the partner server's data.
     */
    public void loginSuccessData(JSONObject data) {
        // JyslSDK.init must have run first, since the callback is null before it.
        JyslSDK.getInstance().getResultCallback().onResult(3, data);
    }
}
