/*
 * Drives one game session entirely from the SDK's result callback. onCreate starts the SDK with
 * onResult as its listener, and each result code picks the next call, so the flow is a chain of
 * callbacks on this one activity. The done flag is the only state read from outside: the
 * Robolectric run polls it to stop waiting.
 */
package com.lorlenix.example;

import android.app.Activity;
import android.os.Bundle;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.bean.DcRoleParam;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.xianxian.ProxyPluginSDK;
import com.prilelor.xianxian.plugin.ProxyPayPlugin;

import org.json.JSONObject;

/**
 * The game's part: starts the SDK, then on each result takes the next step, init → login → a
 * role report and a payment → logout, and prints every result code with its payload.
 */
public class ExampleActivity extends Activity {
    /**
     * Set only when result 7 arrives. Until then the test loop keeps polling, up to its 30-second
     * limit.
     */
    boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The method reference is the listener passed in, so nothing further happens here until
        // the SDK calls back.
        JyslSDK.getInstance().init(this, this::onResult);
    }

    private void onResult(int code, JSONObject data) {
        System.out.println("result " + code + " " + data);
        // Codes 9 and 11 both lead to logout. Any code not listed is only printed.
        switch (code) {
            case 1:
                ProxyPluginSDK.getInstance().login();
                break;
            case 3:
                // Posted: the plug-in keeps the partner login only after result 3 returns.
                getWindow().getDecorView().post(this::enterGameAndPay);
                break;
            case 9:
            case 11:
                ProxyPluginSDK.getInstance().logout();
                break;
            case 7:
                done = true;
                break;
            default:
                break;
        }
    }

    /**
     * Both objects describe the same server and role, so the role report and the payment refer to
     * one character. enterGame takes no argument, so the role is placed in
     * PrileLorConfig.onEnterRoleInfo before it is called.
     */
    private void enterGameAndPay() {
        DcRoleParam role = new DcRoleParam();
        role.setServerId("1");
        role.setServerName("Server 1");
        role.setRoleId("r-1");
        role.setRoleName("Hero");
        role.setRoleLevel(12);
        role.setRolePower(3400);
        PrileLorConfig.onEnterRoleInfo = role;
        ProxyPluginSDK.getInstance().enterGame();

        DcPayParam pay = new DcPayParam();
        pay.setServerId("1");
        pay.setServerName("Server 1");
        pay.setRoleId("r-1");
        pay.setRoleName("Hero");
        pay.setRoleLevel(12);
        pay.setProductId("gem60");
        pay.setProductName("60 gems");
        pay.setPrice(6);
        // The current time in milliseconds makes each run's bill number different, unless two
        // payments start in the same millisecond.
        pay.setCpBill("cp-" + System.currentTimeMillis());
        pay.setExtension("example");
        new ProxyPayPlugin().pay(pay);
    }
}
