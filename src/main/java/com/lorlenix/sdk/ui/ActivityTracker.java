package com.lorlenix.sdk.ui;

import android.app.Activity;

/**
 * The host's current activity, as WySDK last saw it created or resumed.
 */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    /**
     * null until setActivity is first called; kept until replaced, never cleared here.
     */
    private Activity activity;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
