/*
 * Tests vendor login through WySDK.fusionSdkLogin and Api's handling of login results. The first
 * vendor login registers one account, stores its password encrypted and reports one register
 * event. With isShowBindMobileOrRealName on, a second login waits behind two dialogs before it
 * returns the same user. A second test checks how login actions become the user's extra string and
 * switch logging on or off.
 */
package com.lorlenix.sdk.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.base.SdkGlobalState;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.utils.EncryptUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class VendorLoginTest extends FusionTestBase {
    /**
     * Title of the newest AlertDialog, or empty when none has been shown.
     */
    private static String title() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getTitle());
    }

    @Test
    public void vendorLoginRegistersThenHoldsForPhoneAndRealName() throws Exception {
        FusionUtil fusion = FusionUtil.getInstance();
        Field init = field(FusionUtil.class, "isFusionInit");
        Object wasInit = init.get(fusion);
        String state = SdkGlobalState.activateState;
        List<String> registered = new ArrayList<>();
        WySDK.sRegisterAccountListener = u -> registered.add(u.getUid());
        // A vendor id unique to this run, so the server registers a new account.
        String vendorUser = "v" + System.nanoTime();
        long reports = received("report/event:register");
        try {
            // Activation before init enables the register report checked below.
            SdkGlobalState.activateState = "1";
            fusion.fusionAfterInit();
            WySDK.fusionSdkLogin("wx", "app1", vendorUser, "vt", new ReqLoginOauthUserExtend(), listener());
            WyUserInfo user = user(1);
            assertEquals(List.of(user.getUid()), registered);
            String pwd = Api.getInstance().getLoginAccountList().stream()
                    .filter(row -> row.getUid().equals(user.getUid())).findFirst().get().getPwd();
            // The stored password differs from its decryption, so the row holds it encrypted.
            assertNotEquals(pwd, EncryptUtil.decrypt(pwd));
            // After login, SdkGlobalState.nickname holds the user's token.
            assertEquals(SdkGlobalState.nickname, user.getToken());
            assertEquals(vendorUser, fusion.resultLoginUserOauthUser.getId());
            // The oauth user name joins channel and vendor id with "_", e.g. "wx_v123".
            assertEquals("wx_" + vendorUser, fusion.resultLoginUserOauthUser.getName());
            await(() -> received("report/event:register") == reports + 1);

            fusion.isShowBindMobileOrRealName = true;
            WySDK.fusionSdkLogin("wx", "app1", vendorUser, "vt", new ReqLoginOauthUserExtend(), listener());
            // The second login shows the first dialog and returns nothing until both dialogs are
            // passed.
            await(() -> title().equals("绑定手机"));
            click(DialogInterface.BUTTON_POSITIVE);
            assertEquals("实名认证", title());
            ViewGroup form = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
            ((EditText) form.getChildAt(0)).setText("Zhang San");
            ((EditText) form.getChildAt(1)).setText("110101199001011234");
            // Still only the first result, so the second login has not returned yet.
            assertEquals(1, got.size());
            click(DialogInterface.BUTTON_POSITIVE);
            // Submitting the form finishes the login as the same user, without a second
            // registration.
            assertEquals(user.getUid(), user(2).getUid());
            assertEquals(1, registered.size());

            WyMiddle.sLoginCallbackListener = listener();
            // An empty token is refused through WyMiddle's login listener.
            fusion.xxLogin(vendorUser, "");
            assertEquals("fail:oauth user or token is empty", result(3));
        } finally {
            fusion.isShowBindMobileOrRealName = false;
            init.set(fusion, wasInit);
            SdkGlobalState.activateState = state;
            WySDK.sRegisterAccountListener = null;
        }
    }

    /**
     * Parses a login body with the given actions and passes it to loginSuccesss, then returns the
     * extra of the user it produced; Gson's fromJson reads the single quotes leniently.
     */
    private String extra(String actions) {
        String json = "{'status':'ok','user':{'id':'7','token':'t'},'actions':[" + actions + "]}";
        Api.getInstance().loginSuccesss(activity, new Gson().fromJson(json, ResultLoginBody.class), "", "");
        return user(got.size()).getExtra();
    }

    @Test
    public void loginActionsBecomeTheExtraAndSubscribeSwitchesLogging() {
        WyMiddle.sLoginCallbackListener = listener();
        // Expected here: the two types joined with "&", the forced one ending in "_must", and
        // logging off.
        assertEquals("mobile&real_name_must", extra("{'type':'mobile','force':'0'},{'type':'real_name','force':'1'}"));
        assertFalse(SdkGlobalState.isLogEnabled);
        // Expected here: only "real_name", with no "_must" and no subscribe entry, while subscribe
        // turns logging on.
        assertEquals("real_name", extra("{'type':'real_name','force':'1'},{'type':'subscribe','force':'0'},"
                + "{'type':'real_name','force':'0'}"));
        assertTrue(SdkGlobalState.isLogEnabled);
        // No actions give an empty extra and turn logging off again.
        assertEquals("", extra(""));
        assertFalse(SdkGlobalState.isLogEnabled);
    }
}
