/*
 * Implements the fusion contract as a single lazily created instance that reports game events
 * through the AppLog reporting library and forwards account login and order notification to the
 * SDK's own server calls. fusionAfterInit must run first: it checks activation and the reporting
 * app id and key from SdkGlobalState, finds an Activity, initializes AppLog and sets isFusionInit,
 * which then gates the login, payment and registration reports. Payment and registration also send
 * a JSON event through Api.testReport in both the success and error paths. Most other hooks are
 * empty; capability queries use reflection and the HumeSDK channel.
 */
package com.lorlenix.sdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.SdkGlobalState;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.net.req.ReqNotifyServer.ReqNotifyServerBody;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginUserOauthUser;
import com.lorlenix.sdk.net.result.ResultNotifyCheckOrder.ResultNotifyCheckOrderBody;
import com.lorlenix.sdk.ui.ActivityTracker;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.JsonUtil;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.RequestFactory;
import com.lorlenix.sdk.utils.ApiClient;

import java.lang.reflect.Method;
import java.util.Map;

public class FusionUtil extends FusionSupport {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile FusionUtil sInstance;
    /**
     * These public fields hide FusionSupport's same-named fields, so isOriginalPackage and
     * isChannelPackage read this copy; with the default "2" both return false. fusionInit does not
     * overwrite it, so only direct assignment changes it.
     */
    public String channelNum = "2";
    public String appId = "";
    public String appKey = "";
    /**
     * Sent as the channel in every payment and registration event, and passed with appId as the
     * source to WySDK.fusionSdkLogin by xxLogin.
     */
    public String src = "toutiao";
    public String fusionSign = "";
    public boolean isShowFloat = true;
    public boolean isShowBindMobileOrRealName = false;//是否需要 绑定手机号 或 实名认证
    private Activity mainActivity;
    public String serverNotifyUrl = "";
    public ResultLoginUserOauthUser resultLoginUserOauthUser = null;//登录成功后返回的关系参数


    /**
     * Set only by fusionAfterInit; while false, fusionLogin, fusionPayAction and fusionRegister
     * skip their AppLog calls.
     */
    private boolean isFusionInit = false;//融合sdk是否初始化

    /**
     * Double-checked locking: the unsynchronized first check avoids locking once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static FusionUtil getInstance() {
        if (sInstance == null) {
            synchronized (FusionUtil.class) {
                if (sInstance == null) {
                    sInstance = new FusionUtil();
                }
            }
        }
        return sInstance;
    }

    /*
        融合sdk 相关配置参数
     */
    @Override
    public void fusionInit(Context context, Activity activity, String channelNum, String src, String appId, String appKey, String fusionSign) {
        // Only the activity is stored; the other arguments are not copied into the fields, so
        // channelNum, src, appId and appKey keep their defaults unless assigned directly.
        mainActivity = activity;
    }


    /*
        融合sdk 装配规则
     */
    public void fusionAssemblyRuleInit(Context context, String channelNum, String src, String appId, String appKey, String fusionSign) {

    }


    /*
        融合sdk 初始化后调用，初始化头条上报
     */
    public void fusionAfterInit() {
        // The do { } while (false) block lets each failed check break straight to the single log
        // call at the end, with logInfo describing the outcome.
        String logInfo = "";
        do {
            // 检查激活状态
            if (!SdkGlobalState.activateState.equals("1")) {
                isFusionInit = false;
                logInfo = "toutiao_6.14.3_init error,activate is null";
                break;
            }
            String reportAppId = SdkGlobalState.reportAppId;
            String reportAppKey = SdkGlobalState.reportAppKey;
            // TextUtils.isEmpty treats null and "" alike, so an unset id or key also stops init
            // here.
            if (TextUtils.isEmpty(reportAppId) || TextUtils.isEmpty(reportAppKey)) {
                isFusionInit = false;
                logInfo = "toutiao_6.14.3_init error,params is null";
                break;
            }
            InitConfig initConfig = new InitConfig(reportAppId, reportAppKey);
            initConfig.setUriConfig(0);
            initConfig.setImeiEnable(false);

            initConfig.setAutoTrackEnabled(true);
            initConfig.setLogEnable(false);
            initConfig.setEnablePlay(true);
            AppLog.setEncryptAndCompress(true);
            // Activity fallback order: a previously stored mainActivity, then
            // WyMiddle.mainActivity, then the one ActivityTracker reports; the one found is kept
            // in mainActivity for later calls.
            if (mainActivity == null){
                if (WyMiddle.mainActivity == null){
                    if (ActivityTracker.getInstance().getActivity() != null){
                        mainActivity = ActivityTracker.getInstance().getActivity();
                    }
                }else {
                    mainActivity = WyMiddle.mainActivity;
                }
            }
            // AppLog.init is called only with a non-null Activity; without one from any source,
            // isFusionInit is set false and the failure is logged.
            if (mainActivity != null ){
                AppLog.init(ResourceUtil.getContext(), initConfig,mainActivity);
                isFusionInit = true;
                logInfo = "toutiao_6.14.3_init success";
            }else {
                isFusionInit = false;
                logInfo = "toutiao_6.14.3_init error,msg:activity is null";
            }

        } while (false);

        LogUtil.d(logInfo);
    }


    /*
      SDK登录成功后回传用户数据
   */
    public void callBackCp(UserInfo userInfo) {
        // Does nothing when either the fusion login listener or userInfo is null; otherwise only
        // the uid and token are passed on, wrapped in a WyUserInfo.
        if (WySDK.sCallBackListenerFusionSdkLogin != null && userInfo != null) {
            WyUserInfo wyUserInfo = new WyUserInfo(userInfo.getUid(), userInfo.getToken());
            WySDK.sCallBackListenerFusionSdkLogin.onSuccess(wyUserInfo);
        }
    }


    /*
     * 通用登录接口
     * @param activity  上下文activity
     */
    public boolean fusionLogin(Activity activity) {
        // Only records the activity for fusionAfterInit's fallback and always returns false; no
        // login is started here.
        mainActivity = activity;
        return false;
    }


    /*
     * 登录 没参数
     */
    public void fusionLogin() {
        String logInfo = "";
        // Reports a login event to AppLog only after a successful fusionAfterInit; otherwise it
        // just logs the error text.
        if (isFusionInit) {
            GameReportHelper.onEventLogin("", true);
            logInfo = "toutiao login";
        } else {
            logInfo = "toutiao login error";
        }
        LogUtil.d(logInfo);
    }

    @Override
    public void xxLogin(String account, String password) {
        // A freshly constructed extension object is sent with the credentials; the result goes to
        // WyMiddle.sLoginCallbackListener when one is set and is logged either way.
        ReqLoginOauthUserExtend userExtend = new ReqLoginOauthUserExtend();
        CallBackListener<WyUserInfo> callBackListener = new CallBackListener<WyUserInfo>() {
            @Override
            public void onSuccess(WyUserInfo wyUserData) {
                if (WyMiddle.sLoginCallbackListener != null) {
                    WyMiddle.sLoginCallbackListener.onSuccess(wyUserData);
                }
                LogUtil.i("登录成功");
            }

            @Override
            public void onFail(String msg) {
                if (WyMiddle.sLoginCallbackListener != null) {
                    WyMiddle.sLoginCallbackListener.onFail(msg);
                }
                LogUtil.i(msg);
            }
        };
        WySDK.fusionSdkLogin(src, appId, account, password, userExtend, callBackListener);
    }

    /*
     * 保存用户信息
     * @param roleInfo 角色用户信息
     */
    @Override
    public void fusionSendRoleInfo(WyRoleInfo roleInfo) {

    }


    /*
     * 创建角色
     * @param roleInfo 角色用户信息
     */
    @Override
    public void fusionCreateRole(WyRoleInfo roleInfo) {
    }


    /*
     * 选择服务器
     * @param serverName 服务器名，
     */
    @Override
    public void fusionSelectServer(String serverName, String serverCode, String cpUid) {
    }


    /*
     * 角色启动游戏
     * @param roleInfo 角色用户信息
     */
    @Override
    public void fusionEnterGame(WyRoleInfo roleInfo) {
    }


    /*
     * 支付上报
     * @param orderId 订单编号
     */
    @Override
    public void fusionPayAction(String orderId, String uid, String amount) {

        String logInfo = "";

        // When AppLog is ready, the purchase is reported to it first and then sent as a "payment"
        // event; any exception in either step falls to the catch, which sends "payment_error" with
        // the same four fields.
        if (isFusionInit) {
            try {
                // Truncates toward zero: an amount of "12.9" reports 12 and "0.5" reports 0; a
                // null or non-numeric amount throws and is reported through the catch as
                // "payment_error".
                int amountNum = Double.valueOf(amount).intValue();
                GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, amountNum);
                LogUtil.d("tt reported:" + amountNum);

                String event_key = "payment";
                JsonObject eventValue = new JsonObject();
                eventValue.addProperty("channel", src);
                eventValue.addProperty("uid", uid);
                eventValue.addProperty("amount", amount);
                eventValue.addProperty("orderId", orderId);
                String event_value = new Gson().toJson(eventValue);
                Api.getInstance().testReport(event_key,event_value);
                // Returning here skips the final log call, so a successful report logs only the
                // "tt reported" line above.
                return;

            } catch (Exception e) {
                //上报发生异常信息
                String event_key = "payment_error";
                JsonObject eventValue = new JsonObject();
                eventValue.addProperty("channel", src);
                eventValue.addProperty("uid", uid);
                eventValue.addProperty("amount", amount);
                eventValue.addProperty("orderId", orderId);

                String event_value = new Gson().toJson(eventValue);
                Api.getInstance().testReport(event_key,event_value);

                logInfo = "toutiaoPay error";

            }
        } else {
            // Without init, no AppLog call is made, but the same fields still go out as
            // "payment_error".
            String event_key = "payment_error";
            JsonObject eventValue = new JsonObject();
            eventValue.addProperty("channel", src);
            eventValue.addProperty("uid", uid);
            eventValue.addProperty("amount", amount);
            eventValue.addProperty("orderId", orderId);

            String event_value = new Gson().toJson(eventValue);
            Api.getInstance().testReport(event_key,event_value);

            logInfo = "toutiao Pay error";

        }
        LogUtil.d(logInfo);
    }

    @Override
    public boolean fusionPayAction(Activity activity, WyPayInfo wyPayInfo) {
        return false;
    }


    /*
     * 通知sdk 用户注册成功
     * @param method 注册方式
     * @param userId 用户ID
     */
    @Override
    public void fusionRegister(String method, String userId) {
        String logInfo = "";

        // Both branches send the same channel, uid and registerType fields; only the event key
        // differs, "register" after init and "register_error" before it, and only the first also
        // reports to AppLog.
        if (isFusionInit) {
            GameReportHelper.onEventRegister(method, true);
            logInfo = "toutiao register";

            String event_key = "register";
            JsonObject eventValue = new JsonObject();
            eventValue.addProperty("channel", src);
            eventValue.addProperty("uid", userId);
            eventValue.addProperty("registerType", method);
            String event_value = new Gson().toJson(eventValue);
            Api.getInstance().testReport(event_key,event_value);
        } else {

            String event_key = "register_error";
            JsonObject eventValue = new JsonObject();
            eventValue.addProperty("channel", src);
            eventValue.addProperty("uid", userId);
            eventValue.addProperty("registerType", method);
            String event_value = new Gson().toJson(eventValue);
            Api.getInstance().testReport(event_key,event_value);

            logInfo = "toutiao register error";

        }
        LogUtil.d(logInfo);
    }


    /*
     * 通知sdk 退出游戏
     */
    @Override
    public void fusionExitGame(Activity activity) {

    }


    /*
     * 通知sdk 登出游戏
     */
    @Override
    public void fusionLogout(Activity activity) {


    }

    @Override
    public boolean exitGame(Activity activity) {
        return false;
    }

    /*
     * 广告展示
     */
    @Override
    public void fusionShowAds(Activity activity, String wyAdChanel, String wyAdPositionID) {
    }

    /*
     * 通知服务器
     */
    public void fusionNotifyServer(String orderId) {
        // TextUtils.isEmpty also covers null, so a null or empty order id sends no request and
        // triggers neither result hook.
        if (!TextUtils.isEmpty(orderId)) {
            ReqNotifyServerBody reqNotifyServerBody = new ReqNotifyServerBody();
            reqNotifyServerBody.setOrderId(orderId);
            WyObserver<ResponseBody> sNotifyCheckOrderObjServer = new WyObserver<ResponseBody>() {

                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    super.onNext(responseBody);
                    try {
                        // Any exception from reading or parsing the body, including a null status,
                        // is caught and routed to fusionNotifyResultFail, so each response
                        // reaching onNext leads to one hook call.
                        String resultData = responseBody.string();
                        ResultNotifyCheckOrderBody resultBody = JsonUtil.fromJson(resultData, ResultNotifyCheckOrderBody.class);
                        if (resultBody != null) {
                            // Only the exact status "ok" counts as success; any other status, or a
                            // body that parses to null, goes to the fail hook.
                            if (resultBody.getStatus().equals("ok")) {
                                fusionNotifyResultSuccess();
                            } else {
                                fusionNotifyResultFail();
                            }
                        } else {
                            fusionNotifyResultFail();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fusionNotifyResultFail();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Network or stream errors also end in fusionNotifyResultFail, after the base
                    // observer's handling.
                    super.onError(e);
                    e.printStackTrace();
                    fusionNotifyResultFail();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            };
            // The request body is built from the order id alone; the observer above handles the
            // reply, and the Disposable passed to its onSubscribe is not kept.
            ApiClient.getInstance().notifyServer(RequestFactory.getInstance().buildRequestBody(reqNotifyServerBody), sNotifyCheckOrderObjServer);

        }
    }

    /**
     * Hooks called from fusionNotifyServer's observer; they override FusionSupport's empty
     * defaults with empty bodies of their own.
     */
    public void fusionNotifyResultSuccess() {
    }

    public void fusionNotifyResultFail() {
    }

    @Override
    public void fusionOnRestart(Activity activity) {

    }

    @Override
    public void fusionOnNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void fusionOnStart(Activity activity) {

    }

    @Override
    public void fusionOnResume(Activity activity) {
        // The only lifecycle hook with work: it reads the HumeSDK channel and version for this
        // activity and logs them.
        String channel = HumeSDK.getChannel(activity);
        String version = HumeSDK.getVersion();
        LogUtil.d("tt onResume channel:" + channel + "   version:" + version);
    }

    @Override
    public void fusionOnPause(Activity activity) {

    }

    @Override
    public void fusionOnStop(Activity activity) {

    }

    @Override
    public void fusionOnDestroy(Activity activity) {

    }

    @Override
    public void fusionOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void fusionOnConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void fusionOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void fusionOnWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void fusionOnCreate(Activity activity) {

    }

    @Override
    public boolean isChannelSdk(String appSpecialSDKName) {
        try {
            // Ignores appSpecialSDKName; returns true whenever a class with this name can be
            // loaded by reflection, which also runs that class's static initializer.
            Class.forName("com.org.MainActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }


    @Override
    public String getOtherChannelId(Context context) {
        String channel = HumeSDK.getChannel(context);
        String version = HumeSDK.getVersion();
        // Normalizes a null or empty HumeSDK channel to "", so callers always get a non-null
        // string.
        if (TextUtils.isEmpty(channel)) {
            return "";
        } else {
            return channel;
        }
    }

    @Override
    public void setOaid(String oaid) {

    }

    @Override
    public boolean isSupportFunction(String functionName) {

        try {
            // Looks first for a public method taking one Map, then for a no-argument one;
            // getMethod includes inherited public methods. For example "fusionLogin" fails the
            // first lookup and matches the no-argument overload, so it returns true, while
            // "xxLogin", which takes two Strings, returns false.
            Method method = this.getClass().getMethod(functionName, Map.class);
            if (method != null) {
                return true;
            } else {
                return false;
            }
        } catch (NoSuchMethodException e) {
            try {
                this.getClass().getMethod(functionName);
                return true;
            } catch (NoSuchMethodException e2) {

            }
        }
        return false;
    }

    public boolean isOriginalPackage() {
        return channelNum.equals("0");
    }

    public boolean isChannelPackage() {
        return channelNum.equals("3");
    }
}
