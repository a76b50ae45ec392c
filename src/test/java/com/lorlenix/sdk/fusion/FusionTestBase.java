package com.lorlenix.sdk.fusion;

import static org.junit.Assert.assertTrue;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.utils.ConfigUtil;
import com.prilelor.xianxian.SdkTestBase;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;

import standin.server.StandInServer;

/**
 * The channel SDK called directly: the SDK gets its Activity as the program hands it over, and
 * listeners record what they hear in {@link #got} (data, or "fail:" + message).
 */
public abstract class FusionTestBase extends SdkTestBase {
    /**
     * JUnit makes a new instance per test, so result(n) counts from each test's start.
     */
    protected final List<Object> got = new ArrayList<>();

    @Before
    public void handActivity() {
        // Runs before each test, so the SDK always holds this test's Activity.
        WySDK.onCreate(activity);
    }

    /**
     * One listener shape for every callback, so results from several calls land in one ordered
     * list.
     */
    protected <T> CallBackListener<T> listener() {
        return new CallBackListener<T>() {
            @Override
            public void onSuccess(T data) {
                got.add(data);
            }

            @Override
            public void onFail(String msg) {
                got.add("fail:" + msg);
            }
        };
    }

    /** Waits for the n-th result and returns it. */
    protected Object result(int n) {
        // n counts from 1: result(1) is the first thing heard.
        await(() -> got.size() >= n);
        return got.get(n - 1);
    }

    /** Waits for the n-th result, which must be a logged-in user. */
    protected WyUserInfo user(int n) {
        Object user = result(n);
        // A failure arrives as a "fail:" string and becomes the assertion message.
        assertTrue(String.valueOf(user), user instanceof WyUserInfo);
        return (WyUserInfo) user;
    }

    /** A visitor login through WySDK.login. */
    protected WyUserInfo login() {
        WySDK.login(activity, listener());
        // The result after those already heard is this login's.
        return user(got.size() + 1);
    }

    /** How many requests the action started (Observable subscriptions on this thread). */
    protected static int requests(Runnable action) {
        AtomicInteger n = new AtomicInteger();
        Thread caller = Thread.currentThread();
        // Only subscriptions made on the caller's thread count; ones made later on other threads
        // are missed.
        RxJavaPlugins.setOnObservableSubscribe((o, s) -> {
            if (Thread.currentThread() == caller) {
                n.incrementAndGet();
            }
            // The observer is returned unchanged, so the hook only counts.
            return s;
        });
        try {
            action.run();
        } finally {
            // Cleared even when the action throws, since the hook is global to RxJava.
            RxJavaPlugins.setOnObservableSubscribe(null);
        }
        return n.get();
    }

    /** The channel SDK's settings, as ConfigUtil holds them. */
    protected static Properties settings() throws Exception {
        // The private field is read by reflection, so changes to it reach the SDK directly.
        return (Properties) field(ConfigUtil.class, "properties").get(ConfigUtil.getInstance());
    }

    protected static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    protected static long received(String line) {
        // Holds the list's lock while counting, so writers that lock it cannot change it
        // mid-count.
        synchronized (StandInServer.RECEIVED) {
            return StandInServer.RECEIVED.stream().filter(line::equals).count();
        }
    }
}
