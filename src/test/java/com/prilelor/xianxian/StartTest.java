package com.prilelor.xianxian;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.server.StandInServer;

public class StartTest extends SdkTestBase {
    @Test
    public void firstLaunchAsksForPrivacyThenInits() throws Exception {
        startSdk(AGREE);
        await(() -> codes.contains(1));
        assertEquals("101", payloadOf(1).getString("game_id"));
        assertEquals("9130", payloadOf(1).getString("channel_id"));
        await(() -> StandInServer.RECEIVED.contains("sdk/event:channelSDK_init_reslut:success"));
    }
}
