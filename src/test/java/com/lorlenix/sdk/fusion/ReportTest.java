/*
 * Tests FusionUtil and Api reporting against StandInServer's log of received lines. Reports need a
 * URL from the global state or the settings, and vivo reports need an id. Attribution events reach
 * AppLog only after an init with activation and an app id; otherwise register and payment go to
 * the server as error events. Channel queries answer from the class's methods and channelNum.
 * Shared static state is saved first and put back in finally blocks.
 */
package com.lorlenix.sdk.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.lorlenix.sdk.base.SdkGlobalState;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

public class ReportTest extends FusionTestBase {
    @Test
    public void reportsReachTheServerUnlessNoUrlOrNoIds() throws Exception {
        Api api = Api.getInstance();
        Properties settings = settings();
        String url = settings.getProperty("BaseUrlTestReport");
        try {
            SdkGlobalState.testReportBaseUrl = "";
            settings.remove("BaseUrlTestReport");
            // With both URL sources empty the report starts no request; setting only the global
            // URL is enough for the next report.
            assertEquals(0, requests(() -> api.testReport("t2_none", "{}")));
            SdkGlobalState.testReportBaseUrl = url;
            api.testReport("t2_global", "{}");
        } finally {
            SdkGlobalState.testReportBaseUrl = "";
            settings.setProperty("BaseUrlTestReport", url);
        }
        // Empty ids start no request.
        assertEquals(0, requests(() -> api.vivoReport("", "")));
        api.testReport("t2_a", "{}");
        api.testReportApi("t2_b", "{}");
        api.vivoReport("oaid-t2", "");
        // The vivo line ends with the empty second argument after its colon; the wait ends once
        // the four lines together count 4.
        await(() -> received("report/event:t2_global") + received("report/event:t2_a")
                + received("report/event:t2_b") + received("report/vivo:oaid-t2:") == 4);
    }

    @Test
    public void attributionReportsOnlyAfterAnActivatedInit() throws Exception {
        FusionUtil fusion = FusionUtil.getInstance();
        Field init = field(FusionUtil.class, "isFusionInit");
        Object wasInit = init.get(fusion);
        String state = SdkGlobalState.activateState;
        String appId = SdkGlobalState.reportAppId;
        InitConfig config = AppLog.sInitConfig;
        List<String> events = GameReportHelper.EVENTS;
        int n = events.size();
        // Counts taken before the test, since the server log is shared across tests and may
        // already hold these lines.
        long[] before = {received("report/event:register_error"), received("report/event:payment_error"),
                received("report/event:register"), received("report/event:payment")};
        try {
            AppLog.sInitConfig = null;
            // Without activation, init leaves AppLog unconfigured.
            SdkGlobalState.activateState = "";
            fusion.fusionAfterInit();
            assertNull(AppLog.sInitConfig);
            fusion.fusionLogin();
            SdkGlobalState.activateState = "1";
            // Activated but with no app id: AppLog stays unconfigured, no events are added, and
            // register and payment reach the server as error events.
            SdkGlobalState.reportAppId = "";
            fusion.fusionAfterInit();
            assertNull(AppLog.sInitConfig);
            fusion.fusionLogin();
            fusion.fusionRegister("wx", "u1");
            fusion.fusionPayAction("o1", "u1", "6");
            assertEquals(n, events.size());
            await(() -> received("report/event:register_error") == before[0] + 1
                    && received("report/event:payment_error") == before[1] + 1);

            SdkGlobalState.reportAppId = appId;
            fusion.fusionAfterInit();
            assertNotNull(AppLog.sInitConfig);
            fusion.fusionLogin();
            fusion.fusionRegister("wx", "u1");
            // Amount "6.9" is expected to appear as purchase:6, while "abc" adds no event and
            // reports a second payment error.
            fusion.fusionPayAction("o1", "u1", "6.9");
            fusion.fusionPayAction("o2", "u1", "abc");
            // The login event carries an empty value; the register event carries the channel name.
            assertEquals(List.of("login:", "register:wx", "purchase:6"), events.subList(n, events.size()));
            await(() -> received("report/event:register") == before[2] + 1
                    && received("report/event:payment") == before[3] + 1
                    && received("report/event:payment_error") == before[1] + 2);
        } finally {
            // Restores the init flag, state, app id and AppLog config so other tests start from
            // the same singleton state.
            init.set(fusion, wasInit);
            SdkGlobalState.activateState = state;
            SdkGlobalState.reportAppId = appId;
            AppLog.sInitConfig = config;
        }
    }

    @Test
    public void channelQueriesAnswerAsTheirCodeSays() {
        // The test expects isSupportFunction to answer true for fusionAfterInit and for the
        // subclass's own withMap taking a Map, and false for fusionPayAction and for an unknown
        // name.
        FusionUtil fusion = new FusionUtil() {
            @SuppressWarnings("unused")
            public void withMap(Map<String, String> params) {
            }
        };
        assertTrue(fusion.isSupportFunction("fusionAfterInit"));
        assertTrue(fusion.isSupportFunction("withMap"));
        assertFalse(fusion.isSupportFunction("fusionPayAction"));
        assertFalse(fusion.isSupportFunction("none"));
        // With no channel set the channel id is empty and the package is neither kind; channelNum
        // "0" marks the original package and "3" a channel package.
        assertEquals("", fusion.getOtherChannelId(activity));
        assertFalse(fusion.isChannelSdk("com.org"));
        assertFalse(fusion.isOriginalPackage() || fusion.isChannelPackage());
        fusion.channelNum = "0";
        assertTrue(fusion.isOriginalPackage() && !fusion.isChannelPackage());
        fusion.channelNum = "3";
        assertTrue(fusion.isChannelPackage() && !fusion.isOriginalPackage());
    }
}
