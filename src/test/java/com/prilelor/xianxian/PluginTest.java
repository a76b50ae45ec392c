package com.prilelor.xianxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.base.SdkGlobalState;
import com.lorlenix.sdk.db.AccountDatabase;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.utils.EncryptUtil;
import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.bean.DcRoleParam;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.xianxian.plugin.ProxyPayPlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.billing.BillingService;
import standin.server.StandInServer;

/**
 * What the plug-in does after init: login, logout, pay, payment notice, role reports, exit and the
 * lifecycle, with FusionUtil's hooks recorded where a call ends in one.
 */
public class PluginTest extends SdkTestBase {
    private final ProxyPluginSDK sdk = ProxyPluginSDK.getInstance();
    /**
     * Runs each time the callback hears code 4; a test swaps it in to act between a failed login
     * and what the SDK does next. It does nothing by default.
     */
    private Runnable on4 = () -> { };
    /**
     * Set only by start(true); putBack uses a non-null value to know sInstance was replaced and
     * must be put back.
     */
    private Recorder rec;
    /**
     * FusionUtil.sInstance as it was before the swap, restored in putBack.
     */
    private Object saved;

    /** Records the FusionUtil hooks that these calls reach. */
    static class Recorder extends FusionUtil {
        /**
         * Hook names in call order. Role hooks append id, level and extend. The activity-result
         * hook appends request and result codes with no space between them, so 1 and 2 give
         * "result 12".
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Only hooks that receive an activity add here, so this list can be shorter than calls.
         */
        final List<Activity> acts = new ArrayList<>();

        void on(String hook, Activity a) {
            calls.add(hook);
            acts.add(a);
        }

        void role(String hook, WyRoleInfo r) {
            calls.add(hook + " " + r.getRoleId() + " " + r.getRoleLev() + " " + r.getExtend());
        }

        @Override public void fusionEnterGame(WyRoleInfo r) { role("enter", r); }
        @Override public void fusionCreateRole(WyRoleInfo r) { role("create", r); }
        @Override public void fusionSendRoleInfo(WyRoleInfo r) { role("send", r); }
        @Override public boolean fusionPayAction(Activity a, WyPayInfo i) { on("pay", a); return false; }
        @Override public void fusionNotifyResultSuccess() { calls.add("checked"); }
        @Override public void fusionExitGame(Activity a) { on("exit", a); }
        @Override public void fusionOnCreate(Activity a) { on("create", a); }
        @Override public void fusionOnStart(Activity a) { on("start", a); }
        @Override public void fusionOnResume(Activity a) { on("resume", a); }
        @Override public void fusionOnPause(Activity a) { on("pause", a); }
        @Override public void fusionOnStop(Activity a) { on("stop", a); }
        @Override public void fusionOnRestart(Activity a) { on("restart", a); }
        @Override public void fusionOnDestroy(Activity a) { on("destroy", a); }
        @Override public void fusionOnNewIntent(Activity a, Intent i) { on("intent", a); }
        @Override public void fusionOnActivityResult(Activity a, int req, int res, Intent d) { on("result " + req + res, a); }
        @Override public void fusionOnConfigurationChanged(Activity a, Configuration c) { on("config", a); }
        /**
         * Adds to calls but not to acts, since this hook gets no activity.
         */
        @Override public void fusionOnRequestPermissionsResult(int req, String[] p, int[] g) { calls.add("permissions " + req); }
    }

    private static Field instanceField() throws Exception {
        // sInstance is static, so get and set take null as the target.
        Field f = FusionUtil.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        return f;
    }

    /** Puts the recorder in FusionUtil.sInstance, then starts and inits the SDK. */
    private void start(boolean record) throws Exception {
        // With record false the real FusionUtil instance stays in place and rec stays null.
        if (record) {
            saved = instanceField().get(null);
            instanceField().set(null, rec = new Recorder());
        }
        // Codes and payloads are appended in step so payloadOf can find a code's payload at the
        // same index.
        JyslSDK.getInstance().init(activity, (code, data) -> {
            codes.add(code);
            payloads.add(data);
            if (code == 4) {
                on4.run();
            }
        });
        // Agrees to the privacy dialog. Code 1 is what a successful init delivers in StartTest; a
        // failed one gives code 2.
        click(AGREE);
        await(() -> codes.contains(1));
    }

    private void login(int times) {
        sdk.login();
        // times counts code 3 across the whole test, not per call: the third login of a test is
        // login(3).
        await(() -> Collections.frequency(codes, 3) == times);
    }

    @After
    public void putBack() throws Exception {
        if (rec != null) {
            instanceField().set(null, saved);
        }
        BillingService.setPaid(false);
        // Puts back the pay type that later tests expect for new partner orders.
        StandInServer.payType = 1;
    }

    @Test
    public void visitorLoginChecksTokenRelogsAndFails() throws Exception {
        start(false);
        login(1);
        JSONObject user = payloadOf(3);
        String uid = user.getString("user_id");
        // The first login makes a visitor account on the server, named "visitor" plus its uid.
        assertTrue(StandInServer.hasAccount(uid));
        assertEquals(Arrays.asList(uid, user.getString("token"), "visitor" + uid),
                Arrays.asList(PrileLorConfig.sUid, PrileLorConfig.sToken, PrileLorConfig.sUserName));
        UserInfo stored = Api.getInstance().getLoginAccountList().get(0);
        assertEquals(uid, stored.getUid());
        // The row keeps the password encrypted; decrypted it has the 8 characters the server gives
        // new accounts.
        String pwd = EncryptUtil.decrypt(stored.getPwd());
        assertEquals(8, pwd.length());
        assertNotEquals(pwd, stored.getPwd());

        // Next login checks the stored token; a stale one logs in with account and password.
        login(2);
        // The stored token no longer matches the server's, which answers "relogin" for a token
        // login. The account is then found by name and password and gets a fresh token.
        AccountDatabase.updateToken(uid, "stale");
        login(3);
        List<UserInfo> list = Api.getInstance().getLoginAccountList();
        // The relogin updates the same row rather than adding a second one.
        assertEquals(1, list.size());
        assertEquals(uid, list.get(0).getUid());
        assertNotEquals("stale", list.get(0).getToken());
        assertEquals(uid, payloadOf(3).getString("user_id"));

        // A stored visitor unknown to the server fails; h5 logs in again (the row gone by then).
        AccountDatabase.insert("999999", "ghost", "x", "t", "1", "");
        // Deletes the row as the failure arrives, so the login that h5 starts next does not pick
        // it again.
        on4 = () -> AccountDatabase.delete("uid = ?", new String[]{"999999"});
        // PlatformConfig is shared with later tests, so the old value is restored in finally.
        String old = StartTest.setting("Game_Type", "h5");
        try {
            login(4);
        } finally {
            StartTest.setting("Game_Type", old);
        }
        // Codes 0 to 3 are 1, 3, 3, 3. Then come the failure, code 7, and a new login with the
        // earlier account.
        assertEquals(Arrays.asList(4, 7, 3), codes.subList(4, 7));
        assertEquals(uid, payloadOf(7).getString("uid"));
        assertEquals(uid, payloadOf(7).getString("account"));
    }

    @Test
    public void logoutTellsTheGameAndH5LogsInAgain() throws Exception {
        start(false);
        login(1);
        String uid = PrileLorConfig.sUid;
        // Logging out through WySDK's listener tells the game with code 7 carrying the uid.
        WySDK.sSwitchAccountListener.onLogout();
        assertEquals(uid, payloadOf(7).getString("uid"));
        String old = StartTest.setting("Game_Type", "h5");
        try {
            sdk.logout();
            // sdk.logout adds a second code 7 before returning; the h5 login that follows arrives
            // later as code 3.
            assertEquals(Arrays.asList(1, 3, 7, 7), codes);
            assertEquals(uid, payloadOf(7).getString("account"));
            await(() -> codes.size() == 5);
        } finally {
            StartTest.setting("Game_Type", old);
        }
        assertEquals(3, (int) codes.get(4));
    }

    private static DcPayParam order(int price) {
        DcPayParam p = new DcPayParam();
        p.setServerId("s1");
        p.setProductId("gem60");
        p.setProductName("Gems");
        p.setPrice(price);
        p.setCpBill("cp1");
        p.setExtension("ext");
        return p;
    }

    @Test
    public void payThroughPartnerAndChannel() throws Exception {
        // RECEIVED is static and the server runs once per JVM, so earlier tests' reports are
        // cleared first.
        StandInServer.RECEIVED.clear();
        start(true);
        login(1);
        DcPayParam unpaid = order(6);
        // BillingService answers unpaid by default, so this order fails with code 11 after a
        // partner order id starting with "P" was set on it.
        new ProxyPayPlugin().pay(unpaid);
        await(() -> codes.contains(11));
        assertTrue(unpaid.getOrderID().startsWith("P"));
        assertEquals("支付失败", payloadOf(11).getString("msg"));
        assertEquals(32, rec.fusionSign.length());

        BillingService.setPaid(true);
        // Paid now: the game gets code 9, the server gets a payment event, and
        // fusionNotifyResultSuccess runs.
        new ProxyPayPlugin().pay(order(6));
        await(() -> codes.contains(9));
        await(() -> StandInServer.RECEIVED.contains("report/event:payment"));
        await(() -> rec.calls.contains("checked"));

        // payType 2: the partner order only; then its payment notice.
        StandInServer.payType = 2;
        // Cleared so the check for "pay" below covers only this order.
        rec.calls.clear();
        DcPayParam p = order(6);
        new ProxyPayPlugin().pay(p);
        await(() -> p.getOrderID() != null);
        // Codes so far are 1, 3, 11 and 9; no result for this order yet, and the channel pay hook
        // was not reached.
        assertEquals(4, codes.size());
        assertFalse(rec.calls.contains("pay"));
        // Sends the payment notice by hand. Its code 9 payload carries both uid fields, the
        // account, both order numbers, the price as "6" and the extension.
        ProxyPayPlugin.notiServer(p, "acc", p.getOrderID(), "", "", "");
        await(() -> codes.size() == 5);
        JSONObject js = payloadOf(9);
        String uid = PrileLorConfig.sUid;
        assertEquals(Arrays.asList(uid, uid, "acc", "cp1", p.getOrderID(), "6", "ext"),
                Arrays.asList(js.get("uid"), js.get("user_id"), js.get("account"), js.get("cpOrderNo"),
                        js.get("orderNo"), js.get("amount"), js.get("extension")));

        // A refused partner order.
        new ProxyPayPlugin().pay(order(0));
        await(() -> codes.size() == 6);
        assertEquals("获取订单号失败", payloadOf(11).getString("msg"));
    }

    private static DcRoleParam role(String id, int level) {
        DcRoleParam r = new DcRoleParam();
        r.setServerId("s" + id);
        r.setServerName("S" + id);
        r.setRoleId(id);
        r.setRoleName("n" + id);
        r.setRoleLevel(level);
        r.setRolePower(900);
        return r;
    }

    private static String kept() {
        return SdkGlobalState.serverId + " " + SdkGlobalState.serverName + " " + SdkGlobalState.roleId
                + " " + SdkGlobalState.roleName + " " + SdkGlobalState.roleLevel;
    }

    @Test
    public void roleReportsReachWySdkAndFusion() throws Exception {
        start(true);
        // Each call below reads its role from these static fields and copies it into
        // SdkGlobalState, which kept() prints.
        PrileLorConfig.onEnterRoleInfo = role("r1", 10);
        PrileLorConfig.onCreateRoleInfo = role("r2", 1);
        PrileLorConfig.onLevelUpRoleInfo = role("r3", 11);
        sdk.enterGame();
        assertEquals("sr1 Sr1 r1 nr1 10", kept());
        sdk.createRole();
        assertEquals("sr2 Sr2 r2 nr2 1", kept());
        sdk.roleUpLevel();
        assertEquals("sr3 Sr3 r3 nr3 11", kept());
        // The first "create" is a lifecycle hook recorded during start. The level-up report goes
        // to fusionSendRoleInfo and alone carries the power in extend; enter and create pass a
        // null extend.
        assertEquals(Arrays.asList("create", "enter r1 10 null", "create r2 1 null", "send r3 11 {power=900}"),
                rec.calls);
    }

    @Test
    public void backPressedAsksThenExits() throws Exception {
        start(true);
        // true means the back press was taken: a dialog shows and the activity keeps running until
        // the player agrees.
        assertTrue(sdk.onBackPressed());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        click(AGREE);
        assertTrue(activity.isFinishing());
        // Index 0 holds the hook recorded during start.
        assertEquals("exit", rec.calls.get(1));
    }

    @Test
    public void lifecycleReachesFusionHooks() throws Exception {
        start(true);
        sdk.onCreate(null);
        sdk.onStart();
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        sdk.onRestart();
        sdk.onDestroy();
        sdk.onNewIntent(new Intent());
        sdk.onActivityResult(1, 2, null);
        sdk.onConfigurationChanged(new Configuration());
        sdk.onRequestPermissionsResult(3, new String[0], new int[0]);
        // The whole list is compared, so start together with these calls must record exactly these
        // eleven hooks, with one "create" among them.
        assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop", "restart", "destroy",
                "intent", "result 12", "config", "permissions 3"), rec.calls);
        // Ten activity entries for eleven calls, because the permissions hook has none; each is
        // the test's activity, even after onCreate(null).
        assertEquals(Collections.nCopies(10, activity), rec.acts);
    }
}
