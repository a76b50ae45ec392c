package com.lorlenix.sdk.subscribe;

import com.lorlenix.sdk.base.SdkGlobalState;
import com.lorlenix.sdk.net.result.ResultLogin.ResulLoginActions;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;

/**
 * Log reporting subscription, decided at login.
 */
public class WyMqttService {
    /**
     * Logging is on only when the login answer holds a "subscribe" action, as on the visitor path.
     */
    public static void isSub(ResultLoginBody resultLoginBody) {
        // Overwritten on every login: an answer without the action, or with null actions, turns
        // logging off.
        boolean subscribe = false;
        if (resultLoginBody.getActions() != null) {
            for (ResulLoginActions action : resultLoginBody.getActions()) {
                // Constant first, so an action with a null type is skipped.
                if ("subscribe".equals(action.getType())) {
                    subscribe = true;
                }
            }
        }
        SdkGlobalState.isLogEnabled = subscribe;
    }
}
