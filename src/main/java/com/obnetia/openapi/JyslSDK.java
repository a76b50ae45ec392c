package com.obnetia.openapi;

import android.app.Activity;

import com.prilelor.xianxian.ProxyPluginSDK;

import org.json.JSONObject;

/**
 * The game's entry to the SDK. The game starts it once with its Activity and a callback, which
 * then hears every result: 1 init done, 2 init failed, 3 login done, 4 login failed, 7 logged
 * out, 9 paid, 11 payment failed.
 */
public class JyslSDK {
    private static final JyslSDK INSTANCE = new JyslSDK();
    /**
     * This singleton holds the Activity for the app's life, and a later init replaces it.
     */
    private Activity activity;
    private ResultCallback resultCallback;

    public interface ResultCallback {
        void onResult(int code, JSONObject data);
    }

    public static JyslSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the game's Activity and callback, then begins the plug-in's init; on a first launch
     * the privacy policy is shown before it.
     */
    public void init(Activity activity, ResultCallback resultCallback) {
        // Both are stored before initsdk, so the plug-in can reach them while it starts.
        this.activity = activity;
        this.resultCallback = resultCallback;
        ProxyPluginSDK.getInstance().initsdk();
    }

    public Activity getActivity() {
        return activity;
    }

    public ResultCallback getResultCallback() {
        return resultCallback;
    }
}
