/*
 * Connects the host SDK (JyslSDK) to the WySDK channel: privacy consent, channel init, login with
 * a server check, logout, payment, role reports and Activity lifecycle forwarding. Each outcome
 * reaches the host as a numeric code through JyslSDK's result callback: 1 and 2 for init, 4 for
 * login failure, 7 for logout, 9 and 11 for payment. mActivity must be set by initsdk or onCreate
 * before the other calls, since nearly every WySDK call passes it. The channel uid from login
 * feeds payment and role reports, while the ids from the server check feed the logout payload and
 * the order request.
 */
package com.prilelor.xianxian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obnetia.framework.DcInit;
import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.bean.DcRoleParam;
import com.obnetia.framework.funHttp.httputil.BaseJsonResponse;
import com.obnetia.framework.funHttp.httputil.DcHttp;
import com.obnetia.framework.funHttp.httputil.HttpContract;
import com.obnetia.framework.httpcontroller.EventController;
import com.obnetia.framework.httpcontroller.PartnerController;
import com.obnetia.framework.plugin.DcPublicPlugin;
import com.obnetia.framework.util.DcDeviceUtil;
import com.obnetia.framework.util.DcLogUtil;
import com.obnetia.framework.util.DcToast;
import com.obnetia.framework.util.PlatformConfig;
import com.obnetia.framework.util.SharePreferencesHelper;
import com.obnetia.framework.util.StringUtil;
import com.obnetia.framework.util.x;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.xianxian.plugin.ProxyPayPlugin;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.api.listener.OnExitListener;
import com.lorlenix.sdk.api.listener.SwitchAccountListener;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProxyPluginSDK {

    /**
     * Used only as the log tag.
     */
    private String TAG = "XianXian-9130";

    /**
     * Lifecycle methods that null-check this skip forwarding while it is unset; onNewIntent,
     * onActivityResult, onConfigurationChanged and onBackPressed pass it without a check.
     */
    private Activity mActivity;

    /**
     * Channel uid from the last WySDK login success; it starts empty and logout does not reset it,
     * so pay and role calls send whatever value was stored last.
     */
    private String uid = "";
    private String openid;
    private boolean flag = false;
    /**
     * Filled by optLong on the server's user_id, which gives 0 when the key is missing; localpay
     * sends it as a string.
     */
    private long userId;

    private int loginNum;
    /**
     * Before any successful server check this and mUid are null, and putting null into a
     * JSONObject drops the key, so code 7 then carries an empty object.
     */
    private String mAccount;
    private String mUid;

    private static ProxyPluginSDK instance;

    private ProxyPluginSDK() {

    }

    /**
     * Created on the first call and reused for the life of the process.
     */
    public static ProxyPluginSDK getInstance() {
        if (instance == null) {
            instance = new ProxyPluginSDK();
        }
        return instance;
    }

    /**
     * App id and secret come from PlatformConfig with an empty default. WySDK.onCreate runs before
     * init, and both use mActivity, so initsdk must have run first.
     */
    public void initChannelSDK() {
        String Xx_appId = PlatformConfig.getInstance().getData("xappId", "");
        String Xx_appKey = PlatformConfig.getInstance().getData("xappSecret", "");
        DcLogUtil.d( TAG, "onCreate xappId" + Xx_appId);
        WySDK.onCreate(mActivity);
        WySDK.init(Xx_appId, Xx_appKey, mActivity, new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                DcLogUtil.i(TAG, "channel init scuuess");
                EventController.sendEvent("channelSDK_init_reslut", "event", DcDeviceUtil.getGUIDDeviceId(), "success");
                // The init flag is set before the host receives code 1, so the host already sees
                // the SDK as initialized.
                PrileLorConfig.getInstance().setIsInit(true);
                JSONObject initInfo = new JSONObject();
                try {
                    initInfo.put("game_id", PrileLorConfig.JYSL_GAMEID);
                    initInfo.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
                    initInfo.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
                    initInfo.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
                    //初始化成功，调用回调方法
                    JyslSDK.getInstance().getResultCallback().onResult(1, initInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                DcLogUtil.d( TAG, "init fail: " + msg);
                EventController.sendEvent("channelSDK_init_reslut", "event", DcDeviceUtil.getGUIDDeviceId(), "fail");
                PrileLorConfig.getInstance().setIsInit(false);
                //初始化失败，调用回调方法
                JSONObject initFailInfo = new JSONObject();
                try {
                    initFailInfo.put("game_id", PrileLorConfig.JYSL_GAMEID);
                    initFailInfo.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
                    initFailInfo.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
                    initFailInfo.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
                    // Same payload as success but with code 2, after the init flag is cleared.
                    JyslSDK.getInstance().getResultCallback().onResult(2, initFailInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // On a channel-side logout only the login flag is cleared, and the host receives code 7
        // with the last known uid and account.
        WySDK.setSwitchAccountListener(new SwitchAccountListener() {
            //SDK回调
            @Override
            public void onLogout() {
                PrileLorConfig.getInstance().setIsLogin(false);
                //退出登录成功后的回调
                JSONObject logoutSuccessJS = new JSONObject();
                try {
                    logoutSuccessJS.put("uid", mUid);
                    logoutSuccessJS.put("account", mAccount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JyslSDK.getInstance().getResultCallback().onResult(7, logoutSuccessJS);
            }
        });
    }

    /**
     * A stored isPrivacy of "0", which is also the default when nothing is saved, means consent
     * was never given and the WySDK privacy dialog is shown. Accepting starts DcInit and saves "1"
     * so later launches skip the dialog. Declining finishes the Activity and ends the process.
     */
    public void initsdk() {
        mActivity = JyslSDK.getInstance().getActivity();
        // Read through x.app() but written through mActivity; both use the same store name
        // "xxData" and mode 0.
        String isPrivacy = SharePreferencesHelper.getInstance().getCommonPreferences(x.app(), 0, "xxData", "isPrivacy", "0");
        if ("0".equals(isPrivacy)) {
            WySDK.showPrivacyPolicy(mActivity, new CallBackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    DcInit.getInstance().beginInit();
                    SharePreferencesHelper.getInstance().setCommonPreferences(mActivity, 0, "xxData", "isPrivacy", "1");
                }

                @Override
                public void onFail(String msg) {
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            });
        } else {
            DcInit.getInstance().beginInit();
        }
    }

    // 登陆
    public void login() {
        DcLogUtil.d(TAG, "login up");
        WySDK.login(mActivity, new CallBackListener<WyUserInfo>() {
            @Override
            public void onSuccess(WyUserInfo data) {
                // uid is saved here before the server check, so it is already set even if the
                // check then fails.
                uid = data.getUid();
                String token = data.getToken();
                // A TreeMap keeps the keys in sorted order, so uid comes before userToken in the
                // parameters sent to the server.
                SortedMap<String, String> sortedMap = new TreeMap<>();
                sortedMap.put("uid", uid);
                sortedMap.put("userToken", token);
                loginVerifyToken(sortedMap);
            }

            @Override
            public void onFail(String msg) {
                DcLogUtil.e( TAG, "登录回调---登录失败！！！msg is：");
                // Failure sends code 4, then code 7 with the last known uid and account, in that
                // order.
                JyslSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
                PrileLorConfig.getInstance().setIsLogin(false);
                //登录失败
                JSONObject logoutSuccessJS = new JSONObject();
                try {
                    logoutSuccessJS.put("uid", mUid);
                    logoutSuccessJS.put("account", mAccount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JyslSDK.getInstance().getResultCallback().onResult(7, logoutSuccessJS);
                // Game_Type defaults to "h5"; in that mode every failure starts a new login at
                // once.
                if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
                    login();
                }
            }
        });
    }


    /**
     * 渠道登录成功后进行二次验证
     */
    private void loginVerifyToken(SortedMap<String, String> sortMap) {
        // The channel uid and token are posted to SDK_AUTHLOGIN, and login counts as done only
        // once this response is handled.
        DcHttp.url(HttpContract.SDK_AUTHLOGIN)
                .param(sortMap)
                .post(new BaseJsonResponse() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        DcLogUtil.d( "loginVerifyToken", "onSuccess data: " + data);
                        // The response is applied on the UI thread of the host's current Activity.
                        JyslSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //用户二次验证接口
                                    DcPublicPlugin.getInstance().loginSuccessData(data);
                                    PrileLorConfig.sUid = data.getString("user_id");
                                    // Account, uid and new uid all take the same user_id value.
                                    PrileLorConfig.sAccount = data.getString("user_id");
                                    PrileLorConfig.sNewUid = data.getString("user_id");
                                    PrileLorConfig.sToken = data.getString("token");
                                    // optString gives an empty string when username is missing, so
                                    // it never throws.
                                    PrileLorConfig.sUserName = data.optString("username");
                                    userId = data.optLong("user_id");

                                    mUid = PrileLorConfig.sUid;
                                    mAccount = PrileLorConfig.sAccount;
                                    PrileLorConfig.getInstance().setIsLogin(true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(JSONArray jsonArray) {

                    }

                    @Override
                    public void onFail(JSONObject jsonObject) {
                        DcLogUtil.e( "loginVerifyToken", "onFaile msg: " + (jsonObject != null && jsonObject.has("msg") ? jsonObject.optString("msg") : ""));
                        // In h5 mode a failed check restarts channel login; in other modes the
                        // user stays logged out and the host gets no result code from here.
                        if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
                            //用户二次验证如果失败则重新调用登录接口进行登录
                            login();
                        }
                    }

                    @Override
                    public void onMessage(String msg) {
                        // Server messages are shown to the player as a toast.
                        DcToast.showMessage(JyslSDK.getInstance().getActivity(), msg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //退出接口
    public void logout() {
        DcLogUtil.e( TAG, "logout start");
        // The flag is cleared first, then code 7 is sent with the uid/account JSON.
        PrileLorConfig.getInstance().setIsLogin(false);
        JSONObject logoutSuccessJS = new JSONObject();
        // The channel logout is requested before the payload is built, while mUid and mAccount
        // still hold their values.
        WySDK.logout(mActivity);
        try {
            logoutSuccessJS.put("uid", mUid);
            logoutSuccessJS.put("account", mAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JyslSDK.getInstance().getResultCallback().onResult(7, logoutSuccessJS);
        // In h5 mode, as in login failure, a new channel login is started right after logout.
        if (PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")) {
            login();
        }
    }

    public void localpay(final DcPayParam param) {
        // userId is 0 if no server check has succeeded yet, so the order request then sends "0".
        ProxyPayPlugin.payOrderId(JyslSDK.getInstance().getActivity(), String.valueOf(userId), param, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                //获取后台返回的数据
                param.setOrderID(data.optString("orderId"));
                // payType defaults to 1 when absent. Types 2 and 3 end here with no payment and no
                // result code; 1 and any other value, for example 5, go to SdkPay.
                int payType = data.optInt("payType", 1);
                DcLogUtil.d("payType = " + payType);
                switch (payType) {
                    case 2:
                    case 3:
                        break;
                    case 1:
                    default:
                        SdkPay(param);
                        break;


                }

            }

            @Override
            public void onFaile(String msg) {
            }
        });
    }

    /**
     * Builds the channel payment from the order data and reports code 9 on success or 11 on
     * failure.
     */
    public void SdkPay(final DcPayParam param) {
        // 执行支付
        WyPayInfo paymentInfo = new WyPayInfo();
        paymentInfo.setServerId(param.getServerId());                      //服务器id
        paymentInfo.setServerName(param.getServerName());                                //服务器名称

        // The item name is the product name joined directly to the Apple product id, with no
        // separator.
        paymentInfo.setItem(param.getProductName() + param.getApplePrdId());   //商品名称
        // Only game id "256" sends the Apple product id as the item id; every other game sends the
        // plain product id.
        if (PrileLorConfig.JYSL_GAMEID.equals("256")) {
            paymentInfo.setItemId(param.getApplePrdId());              //商品ID
        } else {
            paymentInfo.setItemId(param.getProductId());              //商品ID
        }
        paymentInfo.setRoleId(param.getRoleId());                          //角色id号
        paymentInfo.setRoleLevel(String.valueOf(param.getRoleLevel()));                              //角色等级
        paymentInfo.setRoleName(param.getRoleName());                            //角色名称
        paymentInfo.setCpBillNo(param.getOrderID());                  //游戏订单号
        // The amount is String.valueOf of the price, so its format follows the numeric type that
        // getPrice returns.
        paymentInfo.setOrderAmount(String.valueOf(param.getPrice()));                         //订单金额
        paymentInfo.setUid(uid);
        WySDK.pay(mActivity, paymentInfo, new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                JyslSDK.getInstance().getResultCallback().onResult(9, StringUtil.toJSON("{msg:'支付成功'}"));
            }

            @Override
            public void onFail(String msg) {
                JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
            }
        });

    }

    //记录当前Activity
    public void onCreate(Bundle savedInstanceState) {
        // Refreshes mActivity from the host so later channel calls use the current Activity.
        mActivity = JyslSDK.getInstance().getActivity();
    }

    /**
     * Reports role data through commitRoleInfo. Any exception, such as from a null parameter, is
     * caught and only printed.
     */
    private void submitUserInfo(DcRoleParam dcRoleParam, int type) {
        try {
            WyRoleInfo roleInfo = new WyRoleInfo();
            roleInfo.setUid(uid);
            roleInfo.setGameServerId(dcRoleParam.getServerId());    //游戏服ID
            roleInfo.setGameServerName(dcRoleParam.getServerName());        //游戏服名称
            // The level is set only when IS_REPORT_LEVEL is 1; otherwise the field is left unset.
            if (PrileLorConfig.IS_REPORT_LEVEL == 1) {
                roleInfo.setRoleLev("" + dcRoleParam.getRoleLevel()); //等级 数据类型为字符串类型
            }
            roleInfo.setRoleName(dcRoleParam.getRoleName());            //角色名
            roleInfo.setRoleId(dcRoleParam.getRoleId());           //游戏服角色ID
            //以下为扩展字段
            Map<String, Object> roleExtend = new HashMap<>();
            //描述：游戏服角色战力
            roleExtend.put("power", dcRoleParam.getRolePower());

            roleInfo.setExtend(roleExtend);
            WySDK.commitRoleInfo(roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwarding is skipped while mActivity is unset; onPause, onDestroy, onStart, onStop and
     * onRestart follow the same rule.
     */
    public void onResume() {
        if (mActivity != null) {
            WySDK.onResume(mActivity);
        }
    }

    public void onPause() {
        if (mActivity != null) {
            WySDK.onPause(mActivity);
        }
    }

    public void onDestroy() {
        if (mActivity != null) {
            WySDK.onDestroy(mActivity);
        }

    }


    public void onStart() {
        if (mActivity != null) {
            WySDK.onStart(mActivity);
        }
    }


    public void onNewIntent(Intent intent) {
        // No null check here, unlike the other lifecycle methods.
        WySDK.onNewIntent(mActivity, intent);
    }

    public void onStop() {
        if (mActivity != null) {
            WySDK.onStop(mActivity);
        }
    }

    public void onRestart() {
        if (mActivity != null) {
            WySDK.onRestart(mActivity);
        }
    }

    public void applicationOnCreate(Context context) {

    }

    /*****************************************************角色信息部分*********************************************************/
    public void enterGame() {
        // This reads the role stored in PrileLorConfig.onEnterRoleInfo, which must be set before this
        // call or a NullPointerException follows.
        DcRoleParam dcRoleParam = PrileLorConfig.onEnterRoleInfo;
        WyRoleInfo wyRoleInfo = new WyRoleInfo();
        wyRoleInfo.setUid(uid);
        wyRoleInfo.setGameServerId(dcRoleParam.getServerId());    //游戏服ID
        wyRoleInfo.setGameServerName(dcRoleParam.getServerName());        //游戏服名称
        wyRoleInfo.setRoleLev(dcRoleParam.getRoleLevel() + ""); //等级 数据类型为字符串类型
        wyRoleInfo.setRoleName(dcRoleParam.getRoleName());            //角色名
        wyRoleInfo.setRoleId(dcRoleParam.getRoleId());           //游戏服角色ID
        //以下为扩展字段，不传
        WySDK.enterGame(wyRoleInfo);
    }

    public void createRole() {
        // This reads PrileLorConfig.onCreateRoleInfo, which must be set before this call.
        DcRoleParam dcRoleParam = PrileLorConfig.onCreateRoleInfo;
        WyRoleInfo wyRoleInfo = new WyRoleInfo();
        wyRoleInfo.setUid(uid);
        wyRoleInfo.setGameServerId(dcRoleParam.getServerId());    //游戏服ID
        wyRoleInfo.setGameServerName(dcRoleParam.getServerName());        //游戏服名称
        wyRoleInfo.setRoleLev(dcRoleParam.getRoleLevel() + ""); //等级 数据类型为字符串类型
        wyRoleInfo.setRoleName(dcRoleParam.getRoleName());            //角色名
        wyRoleInfo.setRoleId(dcRoleParam.getRoleId());           //游戏服角色ID
        //以下为扩展字段，不传
        WySDK.createRoleInfo(wyRoleInfo);
    }


    public void roleUpLevel() {
        // This reads PrileLorConfig.onLevelUpRoleInfo. The level-up is reported through
        // commitRoleInfo, with power as an extension field.
        DcRoleParam dcRoleParam = PrileLorConfig.onLevelUpRoleInfo;
        WyRoleInfo wyRoleInfo = new WyRoleInfo();
        wyRoleInfo.setUid(uid);
        wyRoleInfo.setGameServerId(dcRoleParam.getServerId());    //游戏服ID
        wyRoleInfo.setGameServerName(dcRoleParam.getServerName());        //游戏服名称
        wyRoleInfo.setRoleLev(dcRoleParam.getRoleLevel() + ""); //等级 数据类型为字符串类型
        wyRoleInfo.setRoleName(dcRoleParam.getRoleName());            //角色名
        wyRoleInfo.setRoleId(dcRoleParam.getRoleId());           //游戏服角色ID
        //以下为扩展字段
        Map<String, Object> map = new HashMap<>();
        map.put("power", dcRoleParam.getRolePower());
        wyRoleInfo.setExtend(map);
        WySDK.commitRoleInfo(wyRoleInfo);
    }

    /*****************************************************生命周期部分*********************************************************/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes mActivity without a null check.
        WySDK.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration configuration) {
        WySDK.onConfigurationChanged(mActivity, configuration);
    }

    public void openIdCheck() {

    }

    public boolean onBackPressed() {
        // The exit listener has an empty body, so nothing further happens here when WySDK reports
        // exit.
        WySDK.exit(mActivity, new OnExitListener() {
            @Override
            public void onExit() {
            }
        });
        // Always returns true, so the back press is reported as handled whatever WySDK does.
        return true;
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        DcLogUtil.d(TAG, "onRequestPermissionsResult");
        // Forwards the permission result to WySDK without an Activity.
        WySDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
