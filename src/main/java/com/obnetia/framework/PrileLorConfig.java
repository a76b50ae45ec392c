package com.obnetia.framework;

import com.obnetia.framework.bean.DcRoleParam;
import com.obnetia.framework.util.PlatformConfig;

/**
 * The game's ids from the settings, the partner login that is current, and the roles that the
 * game sets before it reports them.
 */
public class PrileLorConfig {
    /**
     * Read once at class load; later changes are not seen. A non-numeric IS_REPORT_LEVEL makes
     * parseInt throw, failing the class's first use with ExceptionInInitializerError.
     */
    public static String JYSL_GAMEID = PlatformConfig.getInstance().getData("JYSL_GAMEID", "");
    public static String JYSL_PARTNERID = PlatformConfig.getInstance().getData("JYSL_PARTNERID", "");
    public static String JYSL_CHANNEL_ID = PlatformConfig.getInstance().getData("JYSL_CHANNEL_ID", "");
    /**
     * 1 sends the role level with role reports.
     */
    public static int IS_REPORT_LEVEL = Integer.parseInt(PlatformConfig.getInstance().getData("IS_REPORT_LEVEL", "0"));

    /**
     * Start as "" rather than null.
     */
    public static String sUid = "";
    public static String sAccount = "";
    public static String sNewUid = "";
    public static String sToken = "";
    public static String sUserName = "";

    /**
     * null until the game sets them before reporting.
     */
    public static DcRoleParam onEnterRoleInfo;
    public static DcRoleParam onCreateRoleInfo;
    public static DcRoleParam onLevelUpRoleInfo;

    private static final PrileLorConfig INSTANCE = new PrileLorConfig();
    private boolean isInit;
    private boolean isLogin;

    public static PrileLorConfig getInstance() {
        return INSTANCE;
    }

    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
