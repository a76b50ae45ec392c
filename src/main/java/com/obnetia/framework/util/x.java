package com.obnetia.framework.util;

import android.app.Activity;
import android.app.Application;

import com.obnetia.openapi.JyslSDK;

/**
 * The game's Application, reached through the Activity that the game handed to JyslSDK; null
 * before that.
 */
public class x {
    public static Application app() {
        Activity activity = JyslSDK.getInstance().getActivity();
        // Callers that use the result as a Context fail before JyslSDK.init.
        return activity == null ? null : activity.getApplication();
    }
}
