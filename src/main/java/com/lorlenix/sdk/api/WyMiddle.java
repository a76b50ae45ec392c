package com.lorlenix.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.SdkGlobalState;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ToastUtil;

/**
 * What the login paths report to, and the prompts that a login can hold back for: phone binding
 * and the real-name report. The pending actions are read from SdkGlobalState.bindAction.
 */
public class WyMiddle {
    /**
     * Replaced by WySDK.login on every login. The login paths report the player here.
     */
    public static CallBackListener<WyUserInfo> sLoginCallbackListener;
    /**
     * Set by WySDK.onCreate. Every prompt here is built on it, so it must be set before any prompt
     * opens.
     */
    public static Activity mainActivity;

    /**
     * Asks for phone binding; when it closes, a pending real-name prompt follows. With isLogin the
     * held login completes once the prompts are done.
     */
    public static void showAskBindPhoneFragment(final boolean isLogin) {
        new AlertDialog.Builder(mainActivity)
                .setTitle(text("wy_bind_phone_title"))
                .setMessage(text("wy_bind_phone_message"))
                .setCancelable(false)
                .setPositiveButton(text("wy_ok"), (dialog, which) -> {
                    // contains is a substring test, so "real_name_must" also matches here.
                    if (SdkGlobalState.bindAction.contains("real_name")) {
                        showRealNameFragment(isLogin);
                    } else if (isLogin) {
                        completeLogin();
                    }
                })
                .show();
    }

    /**
     * Takes a name and an ID number and reports them; a refusal is shown and asked again. Only a
     * real-name prompt that is not forced may be put off.
     */
    public static void showRealNameFragment(final boolean isLogin) {
        final EditText name = new EditText(mainActivity);
        name.setHint(text("wy_real_name_hint"));
        final EditText idNumber = new EditText(mainActivity);
        idNumber.setHint(text("wy_id_number_hint"));
        LinearLayout form = new LinearLayout(mainActivity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(name);
        form.addView(idNumber);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity)
                .setTitle(text("wy_real_name_title"))
                .setView(form)
                .setCancelable(false)
                .setPositiveButton(text("wy_submit"), (dialog, which) -> submitRealName(name.getText().toString(), idNumber.getText().toString(), isLogin));
        // "real_name_must" hides the Later button. With setCancelable(false), the only way out is
        // a submit the server accepts.
        if (!SdkGlobalState.bindAction.contains("real_name_must")) {
            builder.setNegativeButton(text("wy_later"), (dialog, which) -> {
                if (isLogin) {
                    completeLogin();
                }
            });
        }
        builder.show();
    }

    /**
     * The game's own real-name listener is put back once the answer is in.
     */
    private static void submitRealName(String realName, String idNumber, final boolean isLogin) {
        // The answer to reportRealNameInfo comes back through this static field, so the game's
        // listener is swapped out for this one request.
        final CallBackListener<String> gameListener = WySDK.sCallBackListenerRealNameNoUI;
        WySDK.sCallBackListenerRealNameNoUI = new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                WySDK.sCallBackListenerRealNameNoUI = gameListener;
                if (isLogin) {
                    completeLogin();
                }
            }

            @Override
            public void onFail(String msg) {
                WySDK.sCallBackListenerRealNameNoUI = gameListener;
                ToastUtil.show(msg);
                // A refusal opens a new prompt with the same isLogin. The held login waits until a
                // submit succeeds, or until the player puts it off where that is allowed.
                showRealNameFragment(isLogin);
            }
        };
        Api.getInstance().reportRealNameInfo(realName, idNumber);
    }

    private static void completeLogin() {
        // loginAccount fills the uid slot and nickname the token slot. The other strings are empty
        // and the time is 0.
        FusionUtil.getInstance().callBackCp(new UserInfo(SdkGlobalState.loginAccount, "", "", SdkGlobalState.nickname, "", "", 0L));
    }

    /**
     * Looks up a string resource by name. ResourceUtil must already hold a Context, as
     * WySDK.onCreate and showPrivacyPolicy ensure.
     */
    static String text(String name) {
        return ResourceUtil.getString(ResourceUtil.getIdentifier(name, "string"));
    }
}
