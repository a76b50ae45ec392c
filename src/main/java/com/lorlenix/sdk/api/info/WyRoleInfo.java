/*
 * A plain bean for one role, with a getter and setter per field and no checks. WySDK copies server
 * id, server name, role id, role name and level into SdkGlobalState before each role report. Uid
 * and extend reach only the fusion calls that receive the whole object.
 */
package com.lorlenix.sdk.api.info;

import java.util.Map;

/**
 * A game role as reported on entering the game, on creation and on level-up.
 */
public class WyRoleInfo {
    private String uid;
    private String gameServerId;
    private String gameServerName;
    /**
     * A string such as "12", copied to SdkGlobalState.roleLevel unchanged.
     */
    private String roleLev;
    private String roleName;
    private String roleId;
    /**
     * Free-form extras. Nothing here creates the map, so it stays null unless the setter is
     * called.
     */
    private Map<String, Object> extend;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getGameServerName() {
        return gameServerName;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public Map<String, Object> getExtend() {
        return extend;
    }

    public void setExtend(Map<String, Object> extend) {
        this.extend = extend;
    }
}
