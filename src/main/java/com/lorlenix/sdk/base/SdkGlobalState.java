/*
 * Holds process-wide SDK state as public static fields that other classes read and assign
 * directly; the class has no methods, and nothing here guards concurrent access. Fields
 * initialized from the SdkConfigUtil singleton take their values once, when this class is first
 * initialized, so SdkConfigUtil must be ready by the first touch of any field here. The final ones
 * among them can never be reassigned, while the rest start as empty strings, false, 0 or null and
 * are set by callers at run time. FusionUtil.fusionAfterInit, for example, reads activateState,
 * reportAppId and reportAppKey to decide whether reporting starts.
 */
package com.lorlenix.sdk.base;

import com.lorlenix.sdk.utils.SdkConfigUtil;

import java.util.List;

public class SdkGlobalState {
    /**
     * Starts as an empty string, whereas the fields from channelCode through deviceModel have no
     * initializer and stay null until assigned, so readers must treat null and "" alike for those.
     */
    public static String apiHostPrimary = "";
    public static String apiHostBackup = "";
    public static String channelCode;
    public static String gameId;
    public static String gameKey;
    public static String packageName;
    public static String versionName;
    public static String partnerId;
    public static String sessionToken;
    public static String sessionUserId;
    public static String loginAccount;
    public static String loginPassword;
    public static String nickname;
    public static String serverList;
    public static String serverId;
    public static String serverName;
    public static String roleId;
    public static String roleName;
    public static String roleLevel;
    public static String orderId;
    public static String payAmount;
    public static String payProductId;
    public static String payProductName;
    public static String notifyUrl;
    public static String deviceId;
    public static String deviceModel;
    /**
     * Each of these final build values calls SdkConfigUtil.getInstance() during static
     * initialization; a later change inside SdkConfigUtil is not reflected here, since the fields
     * cannot be reassigned.
     */
    public static final String buildChannel = SdkConfigUtil.getInstance().getBuildChannel();
    public static final String buildVersion = SdkConfigUtil.getInstance().getBuildVersion();
    public static final String buildFlavor = SdkConfigUtil.getInstance().getBuildFlavor();
    public static final String buildSdkTag = SdkConfigUtil.getInstance().getBuildSdkTag();
    public static final String buildTimestamp = SdkConfigUtil.getInstance().getBuildTimestamp();
    public static final String buildSignature = SdkConfigUtil.getInstance().getBuildSignature();
    public static final String buildKeyAlias = SdkConfigUtil.getInstance().getBuildKeyAlias();
    public static final String buildSecretA = SdkConfigUtil.getInstance().getBuildSecretA();
    public static final String buildSecretB = SdkConfigUtil.getInstance().getBuildSecretB();
    /**
     * Empty-string defaults here let callers use equals or concatenation on the login values
     * before any login has filled them.
     */
    public static String loginSession = "";
    public static String loginTicket = "";
    public static String loginOpenId = "";
    /**
     * Starts false; nothing in this class sets it, so its value depends on callers assigning it
     * after setup.
     */
    public static boolean isInitialized = false;
    /**
     * Null, not an empty list, until a caller assigns one; readers must check for null before
     * iterating.
     */
    public static List<String> cachedChannelList = null;
    public static String extraParamT = "";
    public static String extraParamU = "";
    public static String extraParamV = "";
    public static String extraParamW = "";
    public static String extraParamX = "";
    public static String extraParamY = "";
    public static String extraParamZ = "";

    public static String uiTitle = "";
    public static int uiFlagB = 0;
    public static int uiFlagC = 0;
    public static String uiTextD = "";
    public static String uiTextE = "";
    public static String uiTextF = "";
    public static String uiTextG = "";
    public static String uiTextH = "";
    public static String uiTextI = "";
    public static String uiTextJ = "";
    public static String uiTextK = "";
    public static String uiTextL = "";
    public static String uiTextM = "";
    public static String uiTextN = "";
    public static String uiTextO = "";
    public static String uiTextP = "";
    public static String uiTextQ = "";
    public static String uiTextR = "";
    public static String uiTextS = "";
    public static String uiTextT = "";
    public static String uiTextU = "";
    public static String uiTextV = "";
    public static String uiTextW = "";
    public static String uiTextX = "";
    public static String accountRemoveBaseUrl = "";
    public static String uiTextZ = "";

    /**
     * Kept as a String with default "2048", so it must be parsed before any numeric use.
     */
    public static String pageSize = "2048";
    public static boolean isDebugMode = false;
    public static boolean isLogEnabled = false;

    public static String reportUrlD = "";
    public static String reportUrlE = "";
    public static String reportUrlF = "";
    public static String reportUrlG = "";
    public static String reportUrlH = "";
    public static String reportUrlI = "";
    public static String reportUrlJ = "";
    public static String reportUrlK = "";
    public static String reportUrlL = "";

    /**
     * These consent and real-name flags all start false, so until a caller sets them the state
     * reads as not accepted, not shown and not required.
     */
    public static boolean isAgreementAccepted = false;
    public static boolean isPrivacyShown = false;
    public static boolean isRealNameRequired = false;
    public static String privacyTextJ = "";
    public static String privacyPolicyUrl = "https://s-cdn.gamesdk.example/cdn/txt/privacy.html";  // 隐私政策URL
    public static String agreementTextL = "";
    public static String userAgreementUrl = "https://s-cdn.gamesdk.example/cdn/txt/agreement.html";  // 用户协议URL
    public static String agreementTextN = "";
    public static String agreementTextO = "";
    public static String agreementTextP = "";
    public static String agreementTextQ = "";
    public static String agreementTextR = "";
    public static String agreementTextS = "";

    /**
     * One of four flags defaulting to true, with isFloatVisible, isAutoLoginEnabled and
     * isAnalyticsEnabled; code that resets state to defaults must restore true here, not false.
     */
    public static boolean isSoundEnabled = true;

    public static String tokenU = "";
    public static String tokenV = "";
    public static String tokenW = "";

    public static boolean isFloatVisible = true;
    public static String floatTextY = "";
    public static String floatTextZ = "";
    public static String floatTextA1 = "";

    public static boolean isRealNameVerified = false;
    public static boolean isBindMobileRequired = false;
    public static String mobileNumber = "";
    public static String mobileCode = "";
    public static String mobileTextF1 = "";
    public static boolean isMobileBound = false;
    public static String realNameH1 = "";
    public static String idCardNumber = "";
    public static String realNameJ1 = "";
    public static boolean isAdultVerified = false;

    public static String authTokenL1 = "";
    public static String authTokenM1 = "";
    public static String authTokenN1 = "";
    public static String authTokenO1 = "";
    public static String authTokenP1 = "";
    public static String authTokenQ1 = "";

    public static String authTokenR1 = "";
    public static String authTokenS1 = "";
    public static String authTokenT1 = "";
    public static String authTokenU1 = "";
    public static String authTokenV1 = "";
    public static String authTokenW1 = "";

    /**
     * Unlike the build values above, these config-derived fields are not final, so callers may
     * overwrite them after the initial read from SdkConfigUtil.
     */
    public static String deviceInfoX1 = SdkConfigUtil.getInstance().getDeviceInfoX1();
    public static String deviceInfoY1 = SdkConfigUtil.getInstance().getDeviceInfoY1();
    /**
     * FusionUtil.fusionAfterInit reads this and reportAppKey as the reporting app id and key; if
     * either is empty, init fails.
     */
    public static String reportAppId = SdkConfigUtil.getInstance().getAppIdZ1();
    public static String reportAppKey = SdkConfigUtil.getInstance().getAppSecretA1();
    public static String apiKeyB1 = SdkConfigUtil.getInstance().getApiKeyB1();
    public static String apiSecretC1 = SdkConfigUtil.getInstance().getApiSecretC1();
    public static String appTokenD1 = SdkConfigUtil.getInstance().getAppTokenD1();
    public static String appTokenE1 = SdkConfigUtil.getInstance().getAppTokenE1();
    public static String appTokenF1 = SdkConfigUtil.getInstance().getAppTokenF1();

    public static String osVersionG1 = SdkConfigUtil.getInstance().getOsVersionG1();
    public static String sdkVersionH1 = SdkConfigUtil.getInstance().getSdkVersionH1();
    public static String sdkBuildI1 = SdkConfigUtil.getInstance().getSdkBuildI1();
    public static String sdkChannelJ1 = SdkConfigUtil.getInstance().getSdkChannelJ1();
    public static String sdkFlavorK1 = SdkConfigUtil.getInstance().getSdkFlavorK1();
    public static String bindAction = "";

    /**
     * Update, login, payment and analytics switches; isPaymentEnabled starts false while
     * isAutoLoginEnabled and isAnalyticsEnabled start true.
     */
    public static boolean isUpdateRequired = false;
    public static boolean isForceUpdate = false;
    public static boolean isAutoLoginEnabled = true;
    public static boolean isPaymentEnabled = false;
    public static boolean isAnalyticsEnabled = true;

    public static String sdkTextS1 = "";
    public static String sdkTextT1 = "";
    public static String sdkTextU1 = "";
    public static String sdkTextV1 = "";
    public static String sdkTextW1 = "";
    public static String sdkTextX1 = "";

    /**
     * Base URL of the event report; when empty, the "BaseUrlTestReport" setting is used.
     */
    public static String testReportBaseUrl = "";

    /**
     * Both start false, so the default setup is neither test server nor sandbox unless a caller
     * switches them.
     */
    public static boolean isTestServer = false;
    public static boolean isSandboxMode = false;

    /**
     * Counters start at 0; nothing here bounds or resets them.
     */
    public static int retryCountA2 = 0;
    public static int retryCountB2 = 0;
    /**
     * FusionUtil.fusionAfterInit calls equals("1") on this value, so it must never be set to null;
     * any other value, including the default "", ends that init early with isFusionInit false.
     */
    public static String activateState = "";            // 激活状态，"1" 表示已激活
}
