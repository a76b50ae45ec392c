// Stand-in for the ad-attribution SDK's GameReportHelper (com.bytedance.applog.game), which is not
// on Maven Central. It records each event as one line instead of sending it.
package com.bytedance.applog.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Game event reports. Each call appends one line to {@link #EVENTS}.
 */
public final class GameReportHelper {

    /** The recorded events, in call order: "login:method", "register:method", "purchase:amount". */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private GameReportHelper() {
    }

    /** Records {@code "login:" + method}. */
    public static void onEventLogin(String method, boolean success) {
        // Ignores success, which the library reports along with the method.
        EVENTS.add("login:" + method);
    }

    /** Records {@code "register:" + method}. */
    public static void onEventRegister(String method, boolean success) {
        EVENTS.add("register:" + method);
    }

    /** Records {@code "purchase:" + amount}. */
    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        EVENTS.add("purchase:" + amount);
    }
}
