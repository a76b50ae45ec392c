package com.lorlenix.sdk.utils;

import android.content.Context;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.SdkGlobalState;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;

/**
 * The SDK's Context, kept by WySDK.onCreate, and the resources looked up by name in the app's
 * package.
 */
public class ResourceUtil {
    private static Context sContext;

    public static void init(Context context) {
        // The application Context outlives every activity, so the static field holds no activity.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Returns 0 when no resource has that name and type; every method here needs init first.
     */
    public static int getIdentifier(String name, String type) {
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }

    public static String getString(int id) {
        return sContext.getString(id);
    }

    /**
     * Keeps the logged-in uid in SdkGlobalState.loginAccount and its token in nickname, taken from
     * the server answer when there is one, else from the stored account.
     */
    public static void saveLoginInfo(ResultLoginBody resultLoginBody, UserInfo userInfo) {
        // A user in the answer wins even if its fields are null; with neither, the previous values
        // stay.
        if (resultLoginBody != null && resultLoginBody.getUser() != null) {
            SdkGlobalState.loginAccount = resultLoginBody.getUser().getId();
            SdkGlobalState.nickname = resultLoginBody.getUser().getToken();
        } else if (userInfo != null) {
            SdkGlobalState.loginAccount = userInfo.getUid();
            SdkGlobalState.nickname = userInfo.getToken();
        }
    }
}
