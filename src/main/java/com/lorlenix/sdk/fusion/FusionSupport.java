/*
 * Defines the contract a fusion SDK adapter fulfils: configuration, login, role and server events,
 * payment and registration reporting, ads, exit and logout, Activity lifecycle forwarding, and
 * capability queries. Most methods are abstract, while xxLogin, fusionNotifyServer and the two
 * notify-result hooks default to doing nothing and the Activity-based fusionPayAction defaults to
 * false, so an adapter only overrides those it needs. The package-private fields hold per-adapter
 * settings, but a subclass that declares its own fields of the same names, as FusionUtil does,
 * hides them, and its methods then work on its own copies.
 */
package com.lorlenix.sdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;

/**
 * 融合SDK抽象类
 */
public abstract class FusionSupport {

    /**
     * 渠道号
     * 0:官包 3:渠道包
     */
    String channelNum = "0";
    /**
     * 融合SDK 渠道应用id
     */
    String appId = "";
    /**
     * 融合SDK 渠道应用key
     */
    String appKey = "";
    /**
     * 融合SDK 渠道接入来源
     */
    String src = "";
    /**
     * 融合SDK 渠道标记
     */
    String fusionSign = "";
    /**
     * Defaults to true and is package-private, like the fields above, so only same-package code
     * can read it directly.
     */
    boolean isShowFloat = true;
    /**
     * 是否需要 绑定手机号 或 实名认证
     */
    public boolean isShowBindMobileOrRealName = false;
    /**
     * 主要应用activity
     */
    Activity mainActivity = null;
    String serverNotifyUrl = "";


    /*
        融合sdk 相关配置参数
     */
    public abstract void fusionInit(Context context, Activity activity, String channelNum, String src, String appId, String appKey, String fusionSign);


    /*
        融合sdk 装配规则
     */
    public abstract void fusionAssemblyRuleInit(Context context, String channelNum, String src, String appId, String appKey, String fusionSign);


    /*
        融合sdk 初始化后调用
     */
    public abstract void fusionAfterInit();


    /*
        SDK登录成功后回传用户数据
     */
    public abstract void callBackCp(UserInfo userInfo);


    /*
        登录
     */
    public abstract boolean fusionLogin(Activity activity);
    /**
     * 登录 【没参数】
     */
    public abstract void fusionLogin();

    /*
     * 账号密码登录
     * @param account    账号
     * @param password 密码
     */
    public void xxLogin(String account, String password){};


    /*
     * 保存用户信息
     * @param roleInfo 角色用户信息
     */
    public abstract void fusionSendRoleInfo(WyRoleInfo roleInfo);


    /*
     * 创建角色
     * @param roleInfo 角色用户信息
     */
    public abstract void fusionCreateRole(WyRoleInfo roleInfo);


    /*
     * 选择服务器
     * @param serverName 服务器名，
     */
    public abstract void fusionSelectServer(String serverName,String serverCode,String cpUid);


    /*
     * 角色启动游戏
     * @param roleInfo 角色用户信息
     */
    public abstract void fusionEnterGame(WyRoleInfo roleInfo);

    /*
     * 支付上报
     * @param orderId 订单id
     * @param uid 用户id
     * @param amount 订单金额
     */
    public abstract void fusionPayAction(String orderId, String uid, String amount);

    /*
     * 通知服务器
     */
    public void fusionNotifyServer(String orderId){}

    /*
     *  通知服务器 成功
     */
    public void fusionNotifyResultSuccess(){}

    /*
     *  通知服务器 失败
     */
    public void fusionNotifyResultFail(){}

    /*
     * 广告展示
     */
    public abstract void fusionShowAds(Activity activity, String adType_reward, String wyAdPositionID);

    /**
     * Default for the Activity-based payment path returns false without doing any work; it is an
     * overload of the abstract three-argument fusionPayAction, not a replacement, so an adapter
     * must still implement that one.
     */
    public boolean fusionPayAction(Activity activity, WyPayInfo wyPayInfo) {
        return false;
    }

    /*
     * 通知sdk 用户注册成功
     * @param method 注册方式
     * @param userId 用户ID
     */
    public abstract void fusionRegister(String method, String userId);


    /*
     * 通知sdk 退出游戏
     */
    public abstract void fusionExitGame(Activity activity);


    /*
     * 通知sdk 登出游戏
     */
    public abstract void fusionLogout(Activity activity);

    /**
     * Distinct from the void fusionExitGame above; FusionUtil's version returns false and does
     * nothing else.
     */
    public abstract boolean exitGame(Activity activity);

    /**
     * Lifecycle hooks, one per Activity callback named; each adapter decides which to act on, and
     * FusionUtil acts only in fusionOnResume.
     */
    public abstract void fusionOnRestart(Activity activity);
    public abstract void fusionOnNewIntent(Activity activity, Intent intent);
    public abstract void fusionOnStart(Activity activity);
    public abstract void fusionOnResume(Activity activity);
    public abstract void fusionOnPause(Activity activity);
    public abstract void fusionOnStop(Activity activity);
    public abstract void fusionOnDestroy(Activity activity);
    public abstract void fusionOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public abstract void fusionOnConfigurationChanged(Activity activity, Configuration newConfig);
    public abstract void fusionOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    public abstract void fusionOnWindowFocusChanged(Activity activity, boolean hasFocus);
    public abstract void fusionOnCreate(Activity activity);

    /**
     * FusionUtil answers this by checking whether a class with a fixed name can be loaded,
     * ignoring the argument.
     */
    public abstract boolean isChannelSdk(String appSpecialSDKName);
    public abstract String getOtherChannelId(Context context);
    public abstract void setOaid(String oaid);
    /*
     * 检查是否支持某个方法
     */
    public abstract boolean isSupportFunction(String functionName);
    /**
     * FusionUtil compares channelNum with "0" and "3", the codes documented on channelNum; any
     * other value, such as FusionUtil's default "2", makes both return false.
     */
    public abstract boolean isOriginalPackage();
    public abstract boolean isChannelPackage();
}
