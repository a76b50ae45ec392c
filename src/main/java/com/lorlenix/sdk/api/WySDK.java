/*
 * Game-facing entry points that mostly forward to FusionUtil, with their own fallback for login,
 * payment and exit when the fusion part does not take these over. login and pay wrap the game's
 * listener in a static one (WyMiddle.sLoginCallbackListener, sCallBackListenerFusionPay) that the
 * later login and order steps call. Because these are static, only the latest call's listener is
 * held. Role data is copied into SdkGlobalState before each role report. onCreate sets
 * WyMiddle.mainActivity, which switchAccount and WyMiddle's dialogs build on.
 */
package com.lorlenix.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.api.listener.OnExitListener;
import com.lorlenix.sdk.api.listener.RegisterAccountListener;
import com.lorlenix.sdk.api.listener.SwitchAccountListener;
import com.lorlenix.sdk.base.SdkGlobalState;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.ui.ActivityTracker;
import com.lorlenix.sdk.utils.ResourceUtil;

import standin.billing.BillingService;

/**
 * The channel SDK's facade for the game. Results come back through the listeners passed in, or
 * through the static listeners below, which Api reports to.
 */
public class WySDK {
    /**
     * Set by fusionSdkLogin on each call, replacing the previous listener.
     */
    public static CallBackListener<WyUserInfo> sCallBackListenerFusionSdkLogin;
    /**
     * Replaced on every pay that the fusion part does not handle. It holds the wrapper that runs
     * billing, not the game's listener.
     */
    public static CallBackListener<String> sCallBackListenerFusionPay;
    /**
     * WyMiddle.submitRealName swaps this out while a real-name answer is pending, and puts the
     * previous value back on either outcome.
     */
    public static CallBackListener<String> sCallBackListenerRealNameNoUI;
    public static RegisterAccountListener sRegisterAccountListener;
    public static SwitchAccountListener sSwitchAccountListener;
    /**
     * The game's login listener, kept so that switchAccount can log in again.
     */
    private static CallBackListener<WyUserInfo> sLoginListener;

    /**
     * Must run before switchAccount or any WyMiddle dialog, since they use the activity stored
     * here.
     */
    public static void onCreate(Activity activity) {
        WyMiddle.mainActivity = activity;
        ResourceUtil.init(activity);
        ActivityTracker.getInstance().setActivity(activity);
        FusionUtil.getInstance().fusionOnCreate(activity);
    }

    /**
     * Keeps the ids and marks the SDK activated, then initialises the fusion part. An empty id or
     * key fails.
     */
    public static void init(String appId, String appKey, Activity activity, CallBackListener<String> listener) {
        // Checked before any state is written, so a failed init leaves the earlier ids and flags
        // as they were.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            listener.onFail(WyMiddle.text("wy_init_fail"));
            return;
        }
        SdkGlobalState.gameId = appId;
        SdkGlobalState.gameKey = appKey;
        SdkGlobalState.activateState = "1";
        FusionUtil fusion = FusionUtil.getInstance();
        // Channel number, source and sign come from the FusionUtil instance itself; only the two
        // ids come from the caller.
        fusion.fusionInit(ResourceUtil.getContext(), activity, fusion.channelNum, fusion.src, appId, appKey, fusion.fusionSign);
        fusion.fusionAfterInit();
        // Set only after fusionAfterInit returns, so an exception before this point leaves the
        // flag unchanged and the listener never called.
        SdkGlobalState.isInitialized = true;
        listener.onSuccess(appId);
    }

    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        sSwitchAccountListener = listener;
    }

    /**
     * Asks the player to accept the privacy policy and the user agreement; the answer goes to the
     * listener, and accepting is kept in SdkGlobalState.isAgreementAccepted.
     */
    public static void showPrivacyPolicy(Activity activity, final CallBackListener<String> listener) {
        // Initialised from this activity here as well, so the dialog's strings can be looked up
        // even when this runs before onCreate.
        ResourceUtil.init(activity);
        // Marked before the player answers, so it stays true even when the player declines.
        SdkGlobalState.isPrivacyShown = true;
        new AlertDialog.Builder(activity)
                .setTitle(WyMiddle.text("wy_privacy_title"))
                .setMessage(String.format(WyMiddle.text("wy_privacy_message"), SdkGlobalState.privacyPolicyUrl, SdkGlobalState.userAgreementUrl))
                .setCancelable(false)
                .setPositiveButton(WyMiddle.text("wy_agree"), (dialog, which) -> {
                    // Only agreeing sets the flag. Declining calls onFail without touching it, and
                    // the dialog cannot be dismissed without a choice.
                    SdkGlobalState.isAgreementAccepted = true;
                    listener.onSuccess("agree");
                })
                .setNegativeButton(WyMiddle.text("wy_disagree"), (dialog, which) -> listener.onFail("disagree"))
                .show();
    }

    /**
     * Logs in as the device's visitor, unless the fusion part takes the login over. A success is
     * reported to the fusion part before the game hears it.
     */
    public static void login(Activity activity, final CallBackListener<WyUserInfo> listener) {
        // Kept for switchAccount; each login call replaces it.
        sLoginListener = listener;
        // Any earlier wrapper is replaced. Whatever later calls WyMiddle.sLoginCallbackListener
        // therefore reaches the newest game listener, even for a login started by an earlier call.
        WyMiddle.sLoginCallbackListener = new CallBackListener<WyUserInfo>() {
            @Override
            public void onSuccess(WyUserInfo data) {
                FusionUtil.getInstance().fusionLogin();
                listener.onSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                listener.onFail(msg);
            }
        };
        // True means the fusion part runs the login itself. The wrapper above is already in place
        // for either path.
        if (!FusionUtil.getInstance().fusionLogin(activity)) {
            Api.getInstance().visitorLogin(activity);
        }
    }

    public static void logout(Activity activity) {
        // Cleared before fusionLogout, so account and nickname are already empty when the fusion
        // part acts.
        SdkGlobalState.loginAccount = "";
        SdkGlobalState.nickname = "";
        FusionUtil.getInstance().fusionLogout(activity);
    }

    /**
     * Logs in again with the game's login listener; without one there is nobody to tell.
     */
    public static void switchAccount() {
        if (sLoginListener != null) {
            // Uses the activity stored by onCreate, not the one currently on screen.
            login(WyMiddle.mainActivity, sLoginListener);
        }
    }

    public static void fusionSdkLogin(String loginType, String appId, String userId, String token, ReqLoginOauthUserExtend ext, CallBackListener<WyUserInfo> listener) {
        // Stored before the request is sent, so the listener is in place when the answer comes
        // back.
        sCallBackListenerFusionSdkLogin = listener;
        Api.getInstance().fusionLogin(loginType, appId, userId, token, ext);
    }

    /**
     * Creates the server order, then asks the billing service. Only a paid order is reported and
     * checked with the server before the game hears of it.
     */
    public static void pay(Activity activity, final WyPayInfo wyPayInfo, final CallBackListener<String> listener) {
        // True means the fusion part took the payment. The game's listener is then not called from
        // here.
        if (FusionUtil.getInstance().fusionPayAction(activity, wyPayInfo)) {
            return;
        }
        // The created order id arrives at this static wrapper. A later pay call replaces it, even
        // while this order is still open.
        sCallBackListenerFusionPay = new CallBackListener<String>() {
            @Override
            public void onSuccess(String orderId) {
                // Billing gets the order amount string exactly as the game set it. A false return
                // stops here, so the order is neither reported nor checked.
                if (!BillingService.pay(orderId, wyPayInfo.getOrderAmount())) {
                    listener.onFail(WyMiddle.text("wy_pay_fail"));
                    return;
                }
                // The fusion report comes before the server check, and both come before the game's
                // onSuccess. Their return values are not used, so neither changes what the game
                // hears.
                FusionUtil.getInstance().fusionPayAction(orderId, wyPayInfo.getUid(), wyPayInfo.getOrderAmount());
                FusionUtil.getInstance().fusionNotifyServer(orderId);
                listener.onSuccess(orderId);
            }

            @Override
            public void onFail(String msg) {
                listener.onFail(msg);
            }
        };
        // The amount is passed both on its own and inside wyPayInfo. The extension is always a new
        // empty object.
        Api.getInstance().fusionPay(wyPayInfo.getOrderAmount(), wyPayInfo, new ReqCreateOrderExtend());
    }

    public static void enterGame(WyRoleInfo roleInfo) {
        keepRole(roleInfo);
        FusionUtil.getInstance().fusionEnterGame(roleInfo);
    }

    public static void createRoleInfo(WyRoleInfo roleInfo) {
        keepRole(roleInfo);
        FusionUtil.getInstance().fusionCreateRole(roleInfo);
    }

    public static void commitRoleInfo(WyRoleInfo roleInfo) {
        keepRole(roleInfo);
        FusionUtil.getInstance().fusionSendRoleInfo(roleInfo);
    }

    /**
     * Only server id, server name, role id, role name and level are copied; uid and extend stay in
     * the WyRoleInfo. Each call overwrites what the previous one kept.
     */
    private static void keepRole(WyRoleInfo roleInfo) {
        SdkGlobalState.serverId = roleInfo.getGameServerId();
        SdkGlobalState.serverName = roleInfo.getGameServerName();
        SdkGlobalState.roleId = roleInfo.getRoleId();
        SdkGlobalState.roleName = roleInfo.getRoleName();
        SdkGlobalState.roleLevel = roleInfo.getRoleLev();
    }

    /**
     * Unless the fusion part takes the exit over, asks the player to confirm; confirming tells
     * the fusion part and the listener, then finishes the activity.
     */
    public static void exit(final Activity activity, final OnExitListener listener) {
        // True means the fusion part handles the exit, and no dialog is shown here.
        if (FusionUtil.getInstance().exitGame(activity)) {
            return;
        }
        // Unlike the privacy dialog this one can be cancelled. Cancel has no listener, so both
        // cancelling and the Cancel button just close it, with nothing reported.
        new AlertDialog.Builder(activity)
                .setTitle(WyMiddle.text("wy_exit_title"))
                .setMessage(WyMiddle.text("wy_exit_message"))
                .setPositiveButton(WyMiddle.text("wy_confirm"), (dialog, which) -> {
                    // The fusion part is told first, then the game's listener, then the activity
                    // is finished, so both hear of the exit before finish is called.
                    FusionUtil.getInstance().fusionExitGame(activity);
                    listener.onExit();
                    activity.finish();
                })
                .setNegativeButton(WyMiddle.text("wy_cancel"), null)
                .show();
    }

    /**
     * This and the remaining lifecycle hooks forward to the matching FusionUtil method. Only
     * onResume adds work of its own.
     */
    public static void onStart(Activity activity) {
        FusionUtil.getInstance().fusionOnStart(activity);
    }

    public static void onResume(Activity activity) {
        // Like onCreate, this updates the tracked activity, so the tracker follows the activity
        // resumed last.
        ActivityTracker.getInstance().setActivity(activity);
        FusionUtil.getInstance().fusionOnResume(activity);
    }

    public static void onPause(Activity activity) {
        FusionUtil.getInstance().fusionOnPause(activity);
    }

    public static void onStop(Activity activity) {
        FusionUtil.getInstance().fusionOnStop(activity);
    }

    public static void onRestart(Activity activity) {
        FusionUtil.getInstance().fusionOnRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        FusionUtil.getInstance().fusionOnDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        FusionUtil.getInstance().fusionOnNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FusionUtil.getInstance().fusionOnActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        FusionUtil.getInstance().fusionOnConfigurationChanged(activity, newConfig);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FusionUtil.getInstance().fusionOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
