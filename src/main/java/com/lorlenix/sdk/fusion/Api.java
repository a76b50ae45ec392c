/*
 * Api is a lazily created singleton that sends the SDK's account, payment, real-name and reporting
 * requests through ApiClient. It turns each parsed response into callbacks on static listeners
 * held by WyMiddle and WySDK. On a successful login it saves the session through ResourceUtil,
 * writes or refreshes a row in AccountDatabase, derives a bind-action string from the response's
 * actions, stores it in SdkGlobalState and then notifies a listener. visitorLogin picks a stored
 * visitor account, if one exists, and visitorLoginApi either refreshes it or registers a new one,
 * falling back to reLogin when the server answers "relogin". fusionLogin and fusionPay write
 * results into FusionUtil fields, and accountRemove clears local state and logs out.
 */
package com.lorlenix.sdk.fusion;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.db.AccountCursor;
import com.lorlenix.sdk.db.AccountDatabase;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.SdkGlobalState;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthApp;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUser;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.net.result.ResultAccountRemove.ResultAccountRemoveBody;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.sdk.net.result.ResultLogin.ResulLoginActions;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;
import com.lorlenix.sdk.net.result.ResultRealName.ResultRealNameBody;
import com.lorlenix.sdk.subscribe.WyMqttService;
import com.lorlenix.sdk.ui.SplUtil;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.ApiClient;
import com.lorlenix.sdk.utils.ConfigUtil;
import com.lorlenix.sdk.utils.EncryptUtil;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.RequestFactory;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state apart from the singleton reference; every method reads or writes static fields on
 * other classes, so the single instance only groups these calls.
 */
public class Api {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile Api sInstance;

    /**
     * Removes every stored row whose uid column equals the given value; the placeholder keeps the
     * uid out of the SQL text.
     */
    private void deleteAccount(String uid) {
        AccountDatabase.delete("uid = ?", new String[]{uid});
    }


    /**
     * The first null test avoids taking the lock once the instance exists; the second test inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static Api getInstance() {
        if (sInstance == null) {
            synchronized (Api.class) {
                if (sInstance == null) sInstance = new Api();
            }
        }
        return sInstance;
    }


    /**
     * Counts all stored account rows and closes the cursor before returning, so true means no
     * account has been stored locally yet.
     */
    private boolean isFirstLogin() {
        Cursor cursor = AccountDatabase.queryAll();
        int count = cursor.getCount();
        cursor.close();
        return count <= 0;
    }

    /**
     * Repeats a login with the stored uid, token, account and password under a different login
     * type; visitorLoginApi calls it when the server answers relogin. On success it overwrites the
     * uid and token in the caller's UserInfo and hands over to loginSuccesss; each failure path
     * goes to WyMiddle.sLoginCallbackListener, if one is set.
     */
    private void reLogin(final Activity activity, final UserInfo accountInfo, final String loginType) {
        String uid = accountInfo.getUid();
        String token = accountInfo.getToken();
        String account = accountInfo.getAccount();
        String pwd = accountInfo.getPwd();
        // The empty strings fill request fields that this path does not use; the final null is the
        // slot where fusionLogin passes its oauth object.
        ApiClient.getInstance().enqueue(RequestFactory.getInstance().buildLoginRequest(uid, token, account, pwd, loginType, "", "", "", "", "", null), loginType, new WyObserver<ResponseBody>("") {
            // The Disposable is not kept, so the request cannot be cancelled from this class.
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                // In each observer of this class, super.onNext runs before getBody is called; keep
                // that order when editing.
                super.onNext(responseBody);
                try {
                    // A null parse result is reported as a login failure in the else branch below
                    // rather than thrown.
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        // Only the exact status "ok" counts as success; any other value ends in
                        // onFail with the server's errmsg. A null status throws here and is
                        // reported by the catch block.
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // These setters change the UserInfo object the caller passed in,
                                // and the phone is blanked; the stored token row is updated later
                                // in loginSuccesss.
                                accountInfo.setUid(resultLoginBody.getUser().getId());
                                accountInfo.setToken(resultLoginBody.getUser().getToken());
                                accountInfo.setPhone("");
                                // Empty strings are passed for the last two arguments.
                                loginSuccesss(activity, resultLoginBody, "", "");
                            } else {
                                // A status of ok without a user object is still treated as a
                                // failure.
                                if (WyMiddle.sLoginCallbackListener != null) {
                                    WyMiddle.sLoginCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_fail", "string")) + ",msg:" + "resultLoginBody.getUser() is null");
                                }
                            }
                        } else {
                            if (WyMiddle.sLoginCallbackListener != null) {
                                WyMiddle.sLoginCallbackListener.onFail(resultLoginBody.getErrmsg());
                            }
                            LogUtil.e(resultLoginBody.getErrmsg());
                        }
                    } else {
                        if (WyMiddle.sLoginCallbackListener != null) {
                            WyMiddle.sLoginCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_fail", "string")) + ",msg:" + "resultLoginBody is null");
                        }
                    }
                } catch (Exception e) {
                    // Any exception in parsing or in the success path lands here, including one
                    // thrown by the listener's own onSuccess, which sits inside the try; the
                    // listener can then receive onFail after onSuccess.
                    e.printStackTrace();
                    if (WyMiddle.sLoginCallbackListener != null) {
                        WyMiddle.sLoginCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Errors from the request stream arrive here instead of onNext and are reported
                // with the network-error string plus the throwable's text.
                super.onError(e);
                e.printStackTrace();
                if (WyMiddle.sLoginCallbackListener != null) {
                    WyMiddle.sLoginCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                }
            }
            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Finishes a fresh visitor registration. It reports the registration to FusionUtil only when
     * both created and report are "1". It saves the session, stores the account locally and then
     * tells the game. Because it dereferences getUser without a check, callers must have
     * confirmed the user is not null.
     */
    private void registerSuccess(Activity activity, ResultLoginBody resultLoginBody, String loginType, boolean isSwitch, String qq, String wx, String from) {
        if (resultLoginBody.getUser() != null && resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1") && resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
            FusionUtil.getInstance().fusionRegister(loginType, resultLoginBody.getUser().getId());
        }
        // Called with the body and a null UserInfo, the reverse of the call visitorLoginApi makes
        // before sending its request.
        ResourceUtil.saveLoginInfo(resultLoginBody, null);
        String visitorStr = ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_type_visitor", "string"));
        // The row's login type is always the visitor string, whatever loginType was passed;
        // loginType only reaches fusionRegister.
        AccountDatabase.insert(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), EncryptUtil.encrypt(resultLoginBody.getUser().getPassword()), resultLoginBody.getUser().getToken(), visitorStr, from);
        resultCpLogin(activity, resultLoginBody, isSwitch, qq, wx);
    }


    /**
     * Turns the actions list into the bind-action string and a subscribe flag, stores both in
     * SdkGlobalState and then calls the game's login listener. Mobile and real_name entries each
     * map to a plain tag, or a "_must" tag when force equals "1"; a later entry of the same type
     * overwrites an earlier one. Example: mobile with force 1 plus real_name with force 0 gives
     * "mobile_must&real_name", real_name alone with force 1 gives "real_name_must", and a null or
     * empty list gives "".
     */
    private void resultCpLogin(Activity activity, ResultLoginBody resultLoginBody, boolean isSwitch, String qq, String wx) {
        String bindAction = "";
        // Stays false unless an action of type subscribe is present; it is written to
        // SdkGlobalState.isLogEnabled below, so a login without that action turns the flag off.
        boolean isReportMqtt = false;
        List<ResulLoginActions> resulLoginActions = resultLoginBody.getActions();
        if (resulLoginActions != null) {
            if (resulLoginActions.size() > 0) {
                String phoneStr = "";
                String realNameStr = "";
                for (ResulLoginActions model : resulLoginActions) {
                    // equals is called on getType and getForce, so a null type or force throws;
                    // the onNext callers catch that and report a login failure.
                    if (model.getType().equals("subscribe")) {
                        //上报
                        isReportMqtt = true;
                    }
                    if (model.getType().equals("mobile")) {
                        if (model.getForce().equals("1")) {
                            //提示必须绑定手机
                            phoneStr = "mobile_must";
                        } else {
                            //提示可以绑定手机
                            phoneStr = "mobile";
                        }
                    } else if (model.getType().equals("real_name")) {
                        if (model.getForce().equals("1")) {
                            //提示必须实名认证
                            realNameStr = "real_name_must";
                        } else {
                            //提示可以实名认证
                            realNameStr = "real_name";
                        }
                    }
                }

                // Both tags are joined with "&", phone first; when only one is set, concatenating
                // it with the empty other yields just that tag.
                if (!phoneStr.equals("") && !realNameStr.equals("")) {
                    bindAction = phoneStr + "&" + realNameStr;
                } else if (phoneStr.equals("") && realNameStr.equals("")) {
                    bindAction = "";
                } else {
                    bindAction = phoneStr + realNameStr;
                }
            }
        }
        // Written even when the list is null or empty, so a previous login's bind action does not
        // carry over into this one.
        SdkGlobalState.bindAction = bindAction;
        SdkGlobalState.isLogEnabled = isReportMqtt;
        // The three-argument WyUserInfo carries the bind action to the game; the fusion login path
        // uses the two-argument form without it.
        if (resultLoginBody.getUser() != null) {
            WyUserInfo myUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken(), bindAction);
            if (WyMiddle.sLoginCallbackListener != null) {
                WyMiddle.sLoginCallbackListener.onSuccess(myUserInfo);
            }
        } else {
            if (WyMiddle.sLoginCallbackListener != null) {
                WyMiddle.sLoginCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_fail", "string")));
            }
        }
    }

    /**
     * Uses the same action parsing as resultCpLogin but without the subscribe flag. The result
     * decides whether the SDK shows its own bind or real-name screen or reports success to the
     * fusion login listener at once.
     */
    private void resultFusionLogin(ResultLoginBody resultLoginBody) {
        String bindAction = "";
        List<ResulLoginActions> resulLoginActions = resultLoginBody.getActions();
        if (resulLoginActions != null) {
            if (resulLoginActions.size() > 0) {
                String phoneStr = "";
                String realNameStr = "";
                for (ResulLoginActions model : resulLoginActions) {
                    if (model.getType().equals("mobile")) {
                        if (model.getForce().equals("1")) {
                            //提示必须绑定手机
                            phoneStr = "mobile_must";
                        } else {
                            //提示可以绑定手机
                            phoneStr = "mobile";
                        }
                    } else if (model.getType().equals("real_name")) {
                        if (model.getForce().equals("1")) {
                            //提示必须实名认证
                            realNameStr = "real_name_must";
                        } else {
                            //提示可以实名认证
                            realNameStr = "real_name";
                        }
                    }
                }
                if (!phoneStr.equals("") && !realNameStr.equals("")) {
                    bindAction = phoneStr + "&" + realNameStr;
                } else if (phoneStr.equals("") && realNameStr.equals("")) {
                    bindAction = "";
                } else {
                    bindAction = phoneStr + realNameStr;
                }
            }
        }
        SdkGlobalState.bindAction = bindAction;
        // When FusionUtil asks for prompts and there is something to prompt, a screen is shown and
        // sCallBackListenerFusionSdkLogin is not called here. The cases cover all eight values the
        // parsing can produce: any value that contains a mobile tag opens the phone screen, and
        // only a lone real_name tag opens the real-name screen. Example: "mobile&real_name_must"
        // opens the phone screen.
        if (FusionUtil.getInstance().isShowBindMobileOrRealName && !bindAction.equals("")){
            switch (bindAction){
                case "mobile"://提示可以绑定手机
                case "mobile_must"://提示必须绑定手机
                case "mobile&real_name_must"://提示可以绑定手机 && 提示必须实名认证
                case "mobile_must&real_name_must"://提示必须绑定手机 && 提示必须实名认证
                case "mobile&real_name"://提示可以绑定手机 && 提示可以实名认证
                case "mobile_must&real_name"://提示必须绑定手机 && 提示可以实名认证
                    WyMiddle.showAskBindPhoneFragment(true);
                    break;
                case "real_name"://提示可以实名认证
                case "real_name_must"://提示必须实名认证
                    WyMiddle.showRealNameFragment(true);
                    break;
            }
        }else {
            // Reached when prompts are off or the bind action is empty; getUser is used without a
            // check, because fusionLogin only calls this after testing getUser for null.
            WyUserInfo myUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
            if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                WySDK.sCallBackListenerFusionSdkLogin.onSuccess(myUserInfo);
            }
        }
    }

    /**
     * Sends a visitor login. With a stored account it sends that account's uid, token, account
     * name and password; with null it sends empty credentials, and the new account that comes back
     * is handled by registerSuccess.
     */
    private void visitorLoginApi(final Activity activity, UserInfo accountInfo, final String loginType) {
        String uid = "";
        String token = "";
        String account = "";
        String pwd = "";
        if (accountInfo != null) {
            uid = accountInfo.getUid();
            token = accountInfo.getToken();
            account = accountInfo.getAccount();
            pwd = accountInfo.getPwd();
            // Runs before the request is sent, so it happens whether or not the server accepts the
            // stored account.
            ResourceUtil.saveLoginInfo(null, accountInfo);
        }
        // The loginType comes from visitorLogin: the check-token type for a stored account, or "0"
        // when there is none.
        ApiClient.getInstance().enqueue(RequestFactory.getInstance().buildLoginRequest(uid, token, account, pwd, loginType, "", "", "", "", "", null), loginType, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // A stored account is refreshed through loginSuccesss, which
                                // updates its token row; without one, the response is a new
                                // account that registerSuccess inserts as a visitor row.
                                if (accountInfo != null) {
                                    accountInfo.setUid(resultLoginBody.getUser().getId());
                                    accountInfo.setToken(resultLoginBody.getUser().getToken());
                                    loginSuccesss(activity, resultLoginBody, "", "");
                                } else {
                                    registerSuccess(activity, resultLoginBody, "visitor", true, "", "", "");
                                }
                            } else {
                                if (WyMiddle.sLoginCallbackListener != null) {
                                    WyMiddle.sLoginCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_fail", "string")) + ",msg:" + "resultLoginBody.getUser() is null");
                                }
                            }
                        } else {
                            // relogin means the stored credentials should be sent again under the
                            // account login type. This is done only when a stored account exists,
                            // because reLogin reads its fields.
                            if (!resultLoginBody.getStatus().equals("relogin")) {
                                if (WyMiddle.sLoginCallbackListener != null) {
                                    WyMiddle.sLoginCallbackListener.onFail(resultLoginBody.getErrmsg());
                                }
                                LogUtil.e(resultLoginBody.getErrmsg());
                            } else {
                                // The account login type is read from string resources, as are the
                                // visitor and check-token types.
                                String wkAccLoginStr = ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_type_wk_account", "string"));
                                if (accountInfo != null) {
                                    reLogin(activity, accountInfo, wkAccLoginStr);
                                } else {
                                    if (WyMiddle.sLoginCallbackListener != null) {
                                        WyMiddle.sLoginCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_fail", "string")) + ",msg:accountInfo is null");
                                    }
                                    LogUtil.e(resultLoginBody.getErrmsg());
                                }
                            }
                        }
                    } else {
                        if (WyMiddle.sLoginCallbackListener != null) {
                            WyMiddle.sLoginCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_fail", "string")) + ",msg:" + "resultLoginBody is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (WyMiddle.sLoginCallbackListener != null) {
                        WyMiddle.sLoginCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                e.printStackTrace();
                if (WyMiddle.sLoginCallbackListener != null) {
                    WyMiddle.sLoginCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }


    /**
     * Does nothing when neither SdkGlobalState nor the config holds an account-removal base URL;
     * either one is enough to send the request. Results are shown as toasts instead of being
     * passed to a listener.
     */
    public void accountRemove(final Activity activity) {
        if (TextUtils.isEmpty(SdkGlobalState.accountRemoveBaseUrl) && TextUtils.isEmpty(ConfigUtil.getInstance().getString("BaseUrlAccountRemove"))){
            return;
        }
        ApiClient.getInstance().enqueue(RequestFactory.getInstance().buildAccountRemoveRequest(), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultAccountRemoveBody resultAccountRemoveBody = getBody(ResultAccountRemoveBody.class);
                    if (resultAccountRemoveBody != null) {
                        if (resultAccountRemoveBody.getStatus().equals("ok")) {
                            ToastUtil.show("账号注销成功！");
                            // The local row is deleted before WySDK.logout, the switch listener's
                            // onLogout follows the logout, and with auto-login enabled
                            // switchAccount then starts a new login.
                            CenterMagnetView.release();
                            // A local row is removed only when the response carries a non-empty
                            // uid; otherwise the stored accounts stay, and visitorLogin could pick
                            // one of them again.
                            if (!TextUtils.isEmpty(resultAccountRemoveBody.getUid())){
                                deleteAccount(resultAccountRemoveBody.getUid());
                            }
                            WySDK.logout(activity);
                            if (WySDK.sSwitchAccountListener != null) {
                                WySDK.sSwitchAccountListener.onLogout();
                                // SplUtil.reset runs only when a switch listener is set,
                                // reportUrlJ is non-empty and the agreement flag is true.
                                if (!TextUtils.isEmpty(SdkGlobalState.reportUrlJ) && SdkGlobalState.isAgreementAccepted) {
                                    SplUtil.reset();
                                }
                            }
                            if (SdkGlobalState.isAutoLoginEnabled){
                                WySDK.switchAccount();
                            }
                        } else {
                            String msg = "账号注销失败,msg:" + resultAccountRemoveBody.getErrmsg();
                            ToastUtil.show(msg);
                        }
                    } else {
                        // A null parsed body is reported with the network-error string.
                        String msg = ResourceUtil.getString(ResourceUtil.getIdentifier("wy_net_work_error", "string"));
                        ToastUtil.show(msg);
                    }
                } catch (Exception e) {
                    // Exceptions are only printed, so the user sees no message in that case.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Request errors go only to the base observer; no toast or callback is raised.
                super.onError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Logs in with an account from another provider, sent as an oauth block. The vendor app id
     * goes into the app part; the vendor user id, token and extension go into the user part; both
     * go with loginType into the oauth object. The request's own credential fields are empty, and
     * results go to WySDK.sCallBackListenerFusionSdkLogin rather than WyMiddle's listener.
     */
    public void fusionLogin(final String loginType, String vendorAppId, String vendorUserId, String accessToken, ReqLoginOauthUserExtend ext) {
        ReqLoginOauthApp app = new ReqLoginOauthApp(vendorAppId);
        ReqLoginOauthUser user = new ReqLoginOauthUser(vendorUserId, accessToken, ext);
        ReqLoginOauth oauth = new ReqLoginOauth(app, user, loginType);
        // The literal "0" is passed both as the request's login type and to enqueue, matching what
        // visitorLogin sends for a new visitor.
        ApiClient.getInstance().enqueue(RequestFactory.getInstance().buildLoginRequest("", "", "", "", "0", "", "", "", "", "", oauth), "0", new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                WyUserInfo myUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                ResourceUtil.saveLoginInfo(resultLoginBody, null);
                                // As in registerSuccess, the password is stored through
                                // EncryptUtil. The row is tagged as visitor, so visitorLogin may
                                // later pick it.
                                AccountDatabase.insert(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), EncryptUtil.encrypt(resultLoginBody.getUser().getPassword()), resultLoginBody.getUser().getToken(), ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_type_visitor", "string")), "");
                                // Unlike resultCpLogin, this path does not set
                                // SdkGlobalState.isLogEnabled itself.
                                WyMqttService.isSub(resultLoginBody);
                                // created equal to "1" marks a new account: the register listener
                                // fires then, and the fusion register report is sent only when
                                // report is also "1". Both run before resultFusionLogin, so the
                                // game hears of the registration before the login result.
                                if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
                                    if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                                        FusionUtil.getInstance().fusionRegister(loginType, resultLoginBody.getUser().getId());
                                    }
                                    if (WySDK.sRegisterAccountListener != null) {
                                        WySDK.sRegisterAccountListener.onRegister(myUserInfo);
                                    }
                                }
                                // The oauth user is stored in FusionUtil only when present;
                                // otherwise any earlier value stays in place.
                                if (resultLoginBody.getUser().getOauth() != null && resultLoginBody.getUser().getOauth().getUser() != null) {
                                    FusionUtil.getInstance().resultLoginUserOauthUser = resultLoginBody.getUser().getOauth().getUser();
                                }
                                resultFusionLogin(resultLoginBody);
                            } else {
                                if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                                    WySDK.sCallBackListenerFusionSdkLogin.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_fail", "string")) + ",msg:" + "resultLoginBody.getUser() is null");
                                }
                            }
                        } else {
                            if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                                WySDK.sCallBackListenerFusionSdkLogin.onFail(resultLoginBody.getErrmsg());
                            }
                            LogUtil.e(resultLoginBody.getErrmsg());
                        }
                    } else {
                        if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                            WySDK.sCallBackListenerFusionSdkLogin.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_fail", "string")) + ",msg:" + "resultLoginBody is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                        WySDK.sCallBackListenerFusionSdkLogin.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                e.printStackTrace();
                if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                    WySDK.sCallBackListenerFusionSdkLogin.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }


    /**
     * Creates an order for the given amount and passes the order id to sCallBackListenerFusionPay.
     * The order's sign, when present, is stored in FusionUtil.fusionSign before the callback, so a
     * listener can read it there.
     */
    public void fusionPay(String amount, WyPayInfo wyPayInfo, ReqCreateOrderExtend ext) {
        ApiClient.getInstance().createOrder(RequestFactory.getInstance().buildCreateOrderRequest(amount, wyPayInfo, ext), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultCreateOrderBody resultCreateOrderBody = getBody(ResultCreateOrderBody.class);
                    if (resultCreateOrderBody != null) {
                        if (resultCreateOrderBody.getStatus().equals("ok")) {
                            if (resultCreateOrderBody.getOrder() != null) {
                                if (resultCreateOrderBody.getOrder().getSign() != null) {
                                    FusionUtil.getInstance().fusionSign = resultCreateOrderBody.getOrder().getSign();
                                }
                                // When the status is ok but the order id is null, neither
                                // onSuccess nor onFail is called.
                                if (resultCreateOrderBody.getOrder().getId() != null) {
                                    String orderId = resultCreateOrderBody.getOrder().getId();
                                    if (WySDK.sCallBackListenerFusionPay != null) {
                                        WySDK.sCallBackListenerFusionPay.onSuccess(orderId);
                                    }
                                }
                            } else {
                                if (WySDK.sCallBackListenerFusionPay != null) {
                                    WySDK.sCallBackListenerFusionPay.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_pay_fail", "string")) + ",msg:" + "resultCreateOrderBody.getOrder() is null");
                                }
                            }
                        } else {
                            LogUtil.e(resultCreateOrderBody.getErrmsg());
                            if (WySDK.sCallBackListenerFusionPay != null) {
                                WySDK.sCallBackListenerFusionPay.onFail(resultCreateOrderBody.getErrmsg());
                            }
                        }
                    } else {
                        if (WySDK.sCallBackListenerFusionPay != null) {
                            WySDK.sCallBackListenerFusionPay.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_pay_fail", "string")) + ",msg:" + "resultCreateOrderBody is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (WySDK.sCallBackListenerFusionPay != null) {
                        WySDK.sCallBackListenerFusionPay.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_pay_fail", "string")) + ",msg:" + e);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (WySDK.sCallBackListenerFusionPay != null) {
                    WySDK.sCallBackListenerFusionPay.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Reads every stored account through AccountCursor in query order, and the finally block
     * closes the cursor even if building a UserInfo throws. With no rows it returns an empty list,
     * never null.
     */
    public List<UserInfo> getLoginAccountList() {
        List<UserInfo> accountInfoList = new ArrayList<>();
        AccountCursor accountCursor = new AccountCursor(AccountDatabase.queryAll());
        try {
            for (accountCursor.moveToFirst(); !accountCursor.isAfterLast(); accountCursor.moveToNext()) {
                UserInfo userInfo = accountCursor.getUserInfo();
                accountInfoList.add(userInfo);
            }
        } finally {
            accountCursor.close();
        }
        return accountInfoList;
    }

    /**
     * Used for accounts that already exist: it saves the session, replaces only the stored token
     * for the user's id and then runs the shared bind-action and callback step. It needs a
     * non-null user, which each of its callers checks first.
     */
    public void loginSuccesss(Activity activity, ResultLoginBody resultLoginBody, String qq, String wx) {
        ResourceUtil.saveLoginInfo(resultLoginBody, null);
        AccountDatabase.updateToken(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
        resultCpLogin(activity, resultLoginBody, true, qq, wx);
    }

    /**
     * Submits a real name and ID number for the logged-in user without SDK screens. Both
     * SdkGlobalState.loginAccount and nickname must be non-empty; if either is empty, the listener
     * gets the please-log-in-first message and no request is sent.
     */
    public void reportRealNameInfo(String realName, String idNumber) {
        if (TextUtils.isEmpty(SdkGlobalState.loginAccount) || TextUtils.isEmpty(SdkGlobalState.nickname)) {
            if (WySDK.sCallBackListenerRealNameNoUI != null) {
                WySDK.sCallBackListenerRealNameNoUI.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_please_login_first", "string")));
            }
            LogUtil.i(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_please_login_first", "string")) + ",msg:" + "uid or token is null");
            return;
        }
        // Only the two global-state values are filled in; the other string slots are empty and the
        // trailing long is 0.
        UserInfo accountInfo = new UserInfo(SdkGlobalState.loginAccount, "", "", SdkGlobalState.nickname, "", "", 0L);
        ApiClient.getInstance().realName(RequestFactory.getInstance().buildRealNameRequest(realName, idNumber, accountInfo), new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultRealNameBody resultRealNameBody = getBody(ResultRealNameBody.class);
                    if (resultRealNameBody != null) {
                        if (resultRealNameBody.getStatus().equals("ok")) {
                            if (WySDK.sCallBackListenerRealNameNoUI != null) {
                                // On success the listener receives the literal "ok" rather than
                                // data from the body.
                                WySDK.sCallBackListenerRealNameNoUI.onSuccess("ok");
                            }
                        } else {
                            if (WySDK.sCallBackListenerRealNameNoUI != null) {
                                WySDK.sCallBackListenerRealNameNoUI.onFail(resultRealNameBody.getErrmsg());
                            }
                            LogUtil.i(resultRealNameBody.getErrmsg());
                        }
                    } else {
                        if (WySDK.sCallBackListenerRealNameNoUI != null) {
                            WySDK.sCallBackListenerRealNameNoUI.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_real_name_fail", "string")) + ",msg:" + "resultRealNameBody is null");
                        }
                        LogUtil.i(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_real_name_fail", "string")));
                    }
                } catch (Exception e) {
                    if (WySDK.sCallBackListenerRealNameNoUI != null) {
                        WySDK.sCallBackListenerRealNameNoUI.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_real_name_fail", "string")) + ",msg:" + e);
                    }
                    LogUtil.i(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_real_name_fail", "string")) + ",msg:" + e);
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (WySDK.sCallBackListenerRealNameNoUI != null) {
                    WySDK.sCallBackListenerRealNameNoUI.onFail(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
                }
                LogUtil.i(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
            }
            @Override
            public void onComplete() {
                super.onComplete();
            }
        });

    }

    /**
     * Skipped when no test-report base URL is set either in SdkGlobalState or in the config. The
     * response is parsed only to log a null body; neither status branch acts, and no caller is
     * told the outcome.
     */
    public void testReport(String event, String params) {
        if (TextUtils.isEmpty(SdkGlobalState.testReportBaseUrl)&&TextUtils.isEmpty(ConfigUtil.getInstance().getString("BaseUrlTestReport"))){
            return;
        }
        ApiClient.getInstance().testReport(RequestFactory.getInstance().buildTestReportRequest(event, params), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);
                    if (resultPublicBody != null) {
                        if (resultPublicBody.getStatus().equals("ok")) {
                        } else {
                        }
                    } else {
                        String msg = ResourceUtil.getString(ResourceUtil.getIdentifier("wy_net_work_error", "string"));
                        LogUtil.i(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    public void testReportApi(String event, String params) {
        // Goes through the singleton; since this is an instance method, it reaches the same
        // testReport as a direct call.
        getInstance().testReport(event, params);
    }

    /**
     * Chooses between refreshing a stored visitor account and creating a new one. When rows exist,
     * the loop scans all of them and keeps the last one whose login type equals the visitor
     * string, so with two visitor rows the later one in query order is used.
     */
    public void visitorLogin(Activity activity) {
        boolean firstLogin = isFirstLogin();
        UserInfo accountInfo = null;//本地是否有帐号
        if (!firstLogin) {
            List<UserInfo> accountInfoList = getLoginAccountList();
            if (accountInfoList != null) {
                if (accountInfoList.size() > 0) {
                    for (UserInfo model : accountInfoList) {
                        // getLoginType is dereferenced for each row, so a row with a null login
                        // type throws here.
                        if (model.getLoginType().equals(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_type_visitor", "string")))) {
                            accountInfo = model;
                        }
                    }
                }
            }
        }
        // The first-login and login-type checks repeat what the loop already ensured. The condition
        // amounts to accountInfo not being null.
        if (!firstLogin && accountInfo != null && accountInfo.getLoginType().equals(ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_type_visitor", "string")))) {
            //不是第一次安装 && 有账号 && 账号是游客登录
            visitorLoginApi(activity, accountInfo, ResourceUtil.getString(ResourceUtil.getIdentifier("wy_login_type_check_token", "string")));
        } else {
            // With no stored visitor row, login type "0" and a null account make visitorLoginApi
            // send empty credentials and register a new visitor.
            visitorLoginApi(activity, null, "0");
        }
    }

    /**
     * Sends the identifier pair only when at least one of the two values is non-empty; an empty
     * one is passed through as it is. The outcome is only logged: a non-ok status logs the server
     * message with a prefix when that message is non-null, and a null body logs the network-error
     * text.
     */
    public void vivoReport(String imeiOrOaid, String androidId) {
        if (TextUtils.isEmpty(imeiOrOaid) && TextUtils.isEmpty(androidId)) {
            return;
        }
        ApiClient.getInstance().vivoReport(RequestFactory.getInstance().buildVivoReportRequest(imeiOrOaid, androidId), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);
                    if (resultPublicBody != null) {
                        if (resultPublicBody.getStatus().equals("ok")) {
                        } else {
                            String msg = resultPublicBody.getErrmsg();
                            if (msg != null) {
                                msg = "vivo上报渠道来源error:" + msg;
                                LogUtil.i(msg);
                            }
                        }
                    } else {
                        String msg = ResourceUtil.getString(ResourceUtil.getIdentifier("wy_net_work_error", "string"));
                        LogUtil.i(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

}
