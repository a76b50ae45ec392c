/*
 * Checks the SDK's start: on first launch the privacy dialog appears, init gives code 1 with game
 * and channel ids, and the channel init result reaches the partner server as an event. On the next
 * launch the agreement is remembered, and an empty app id setting makes init fail with code 2.
 * setting changes PlatformConfig's private properties by reflection and returns the old value,
 * which callers put back in finally because later tests use the same config instance.
 */
package com.prilelor.xianxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;

import com.obnetia.framework.util.PlatformConfig;
import com.obnetia.openapi.JyslSDK;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.StandInServer;

public class StartTest extends SdkTestBase {
    @Test
    public void firstLaunchAsksForPrivacyThenInits() throws Exception {
        startSdk(AGREE);
        await(() -> codes.contains(1));
        assertEquals("101", payloadOf(1).getString("game_id"));
        assertEquals("9130", payloadOf(1).getString("channel_id"));
        // The partner server records each event as "sdk/event:" plus its name and value.
        await(() -> StandInServer.RECEIVED.contains("sdk/event:channelSDK_init_reslut:success"));

        // Next launch: the agreement is remembered, no dialog, init again.
        Dialog privacy = ShadowAlertDialog.getLatestDialog();
        // This callback records only codes, into the same list, so code 1 appears twice.
        JyslSDK.getInstance().init(activity, (code, data) -> codes.add(code));
        // The latest dialog is still the first one, so no new privacy dialog was shown.
        assertSame(privacy, ShadowAlertDialog.getLatestDialog());
        assertEquals(2, Collections.frequency(codes, 1));
    }

    @Test
    public void emptyAppIdFailsInit() throws Exception {
        // Cleared so a fail event from an earlier test cannot satisfy the wait below.
        StandInServer.RECEIVED.clear();
        String old = setting("xappId", "");
        try {
            startSdk(AGREE);
        } finally {
            setting("xappId", old);
        }
        // Init fails at once with code 2 and never sends code 1, though it still carries the game
        // id.
        assertEquals(Collections.singletonList(2), codes);
        assertEquals("101", payloadOf(2).getString("game_id"));
        await(() -> StandInServer.RECEIVED.contains("sdk/event:channelSDK_init_reslut:fail"));
    }

    /**
     * Sets one of PlatformConfig's settings; returns the old value.
     */
    static String setting(String key, String value) throws Exception {
        Field f = PlatformConfig.class.getDeclaredField("properties");
        f.setAccessible(true);
        // Properties.setProperty returns the value it replaced, which is null when the key was not
        // set before.
        return (String) ((Properties) f.get(PlatformConfig.getInstance())).setProperty(key, value);
    }
}
