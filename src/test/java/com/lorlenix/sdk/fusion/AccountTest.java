/*
 * Tests the login account list and account removal through Api against StandInServer. The list
 * follows the account table row by row, and a visitor login picks the later of two visitor rows. A
 * removal logs the user out, empties the list and logs a fresh visitor in. A rejected removal, or
 * one with no URL, leaves the account and the logout count unchanged.
 */
package com.lorlenix.sdk.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.SwitchAccountListener;
import com.lorlenix.sdk.base.SdkGlobalState;
import com.lorlenix.sdk.db.AccountDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

public class AccountTest extends FusionTestBase {
    private final Api api = Api.getInstance();

    /**
     * Uids of the login account list, in the order Api returns them.
     */
    private List<String> uids() {
        return api.getLoginAccountList().stream().map(UserInfo::getUid).collect(Collectors.toList());
    }

    @Test
    public void listKeepsTableOrderAndVisitorLoginTakesTheLastVisitorRow() {
        assertTrue(api.getLoginAccountList().isEmpty());
        WyUserInfo first = login();
        UserInfo row = api.getLoginAccountList().get(0);
        assertEquals(List.of(first.getUid()), uids());
        assertEquals("1", row.getLoginType());
        // Rebuilds the table so the real row sits between a stale type "1" row and a type "2" row;
        // the next visitor login is expected to return the real row's uid, not the stale one.
        AccountDatabase.delete("uid = ?", new String[]{row.getUid()});
        AccountDatabase.insert("stale", "a", "p", "t", "1", "");
        AccountDatabase.insert(row.getUid(), row.getAccount(), row.getPwd(), row.getToken(), "1", "");
        AccountDatabase.insert("other", "b", "p", "t", "2", "");
        assertEquals(List.of("stale", first.getUid(), "other"), uids());
        assertEquals(first.getUid(), login().getUid());
    }

    @Test
    public void removalLogsOutAndAVisitorLogsIn() throws Exception {
        SwitchAccountListener was = WySDK.sSwitchAccountListener;
        List<String> atLogout = new ArrayList<>();
        // The listener records the logged-in account and the list as they stand at logout; the
        // expected "|[]" means both were already empty by then.
        WySDK.setSwitchAccountListener(() -> atLogout.add(SdkGlobalState.loginAccount + "|" + uids()));
        SdkGlobalState.isAutoLoginEnabled = true;
        Properties settings = settings();
        String url = settings.getProperty("BaseUrlAccountRemove");
        try {
            String uid = login().getUid();
            api.accountRemove(activity);
            String nextUid = user(2).getUid();
            // One logout so far, and user(2) is the visitor login that followed the removal.
            assertEquals(List.of("|[]"), atLogout);
            assertEquals("账号注销成功！", ShadowToast.getTextOfLatestToast());
            assertFalse(StandInServer.hasAccount(uid));
            assertNotEquals(uid, nextUid);
            assertEquals(List.of(nextUid), uids());

            // SdkGlobalState.nickname holds the token the removal sends, so a wrong value makes
            // the server reject it; the test waits for the failure toast.
            SdkGlobalState.nickname = "wrong";
            api.accountRemove(activity);
            await(() -> "账号注销失败,msg:token invalid".equals(ShadowToast.getTextOfLatestToast()));

            // With no URL in either the global state or the settings, removal starts no request,
            // keeps the account and fires no second logout.
            SdkGlobalState.accountRemoveBaseUrl = "";
            settings.remove("BaseUrlAccountRemove");
            assertEquals(0, requests(() -> api.accountRemove(activity)));
            assertTrue(StandInServer.hasAccount(nextUid));
            assertEquals(1, atLogout.size());
        } finally {
            // Puts back the shared settings and listener, which later tests see because both are
            // static.
            settings.setProperty("BaseUrlAccountRemove", url);
            WySDK.sSwitchAccountListener = was;
        }
    }
}
