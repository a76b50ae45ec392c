/*
 * Tests ordering and real-name reporting through Api. A paid order returns an id starting with
 * "WY" and leaves an MD5 sign of id, amount and uid in FusionUtil, while a zero amount fails. The
 * server check then calls the success hook for that id and the fail hook for an unknown one.
 */
package com.lorlenix.sdk.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.base.SdkGlobalState;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import org.junit.Test;

public class OrderTest extends FusionTestBase {
    @Test
    public void orderGivesIdAndSignAndTheCheckCallsTheMatchingHook() throws Exception {
        String uid = login().getUid();
        WySDK.sCallBackListenerFusionPay = listener();
        WyPayInfo info = new WyPayInfo();
        info.setUid(uid);
        Api.getInstance().fusionPay("6", info, new ReqCreateOrderExtend());
        String id = String.valueOf(result(2));
        assertTrue(id, id.startsWith("WY"));
        // The sign is the lowercase hex MD5 of "id|amount|uid"; for this order that is id + "|6|"
        // + uid.
        byte[] sign = MessageDigest.getInstance("MD5").digest((id + "|6|" + uid).getBytes(StandardCharsets.UTF_8));
        assertEquals(HexFormat.of().formatHex(sign), FusionUtil.getInstance().fusionSign);
        Api.getInstance().fusionPay("0", info, new ReqCreateOrderExtend());
        assertEquals("fail:invalid amount", result(3));

        List<String> hooks = new ArrayList<>();
        // An anonymous FusionUtil whose hooks record which one the server check called.
        FusionUtil check = new FusionUtil() {
            @Override
            public void fusionNotifyResultSuccess() {
                hooks.add("success");
            }

            @Override
            public void fusionNotifyResultFail() {
                hooks.add("fail");
            }
        };
        check.fusionNotifyServer(id);
        await(() -> hooks.size() == 1);
        // An id the server never issued is expected to reach the fail hook.
        check.fusionNotifyServer("WY-unknown");
        await(() -> hooks.size() == 2);
        assertEquals(List.of("success", "fail"), hooks);
    }

    @Test
    public void realNameNeedsALoginAndANameAndIdNumber() {
        WySDK.sCallBackListenerRealNameNoUI = listener();
        // An empty loginAccount counts as logged out, so the first report fails at once; the check
        // runs without a wait.
        SdkGlobalState.loginAccount = "";
        Api.getInstance().reportRealNameInfo("Zhang San", "110101199001011234");
        assertEquals(List.of("fail:请先登录"), got);
        login();
        Api.getInstance().reportRealNameInfo("", "110101199001011234");
        assertEquals("fail:name and ID number are required", result(3));
        Api.getInstance().reportRealNameInfo("Zhang San", "110101199001011234");
        assertEquals("ok", result(4));
        // Clears the static listener so later tests don't record into this test's list.
        WySDK.sCallBackListenerRealNameNoUI = null;
    }
}
