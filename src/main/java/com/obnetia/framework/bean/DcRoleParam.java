/*
 * A plain mutable holder for a role's server and identity fields, filled through setters and read
 * back through getters. DcPayParam extends it, and PrileLorConfig keeps one for each of the enter,
 * create and level-up reports.
 */
package com.obnetia.framework.bean;

/**
 * A game role as the game reports it.
 */
public class DcRoleParam {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Level is an int and power a long; while unset both read as 0, and the string fields read as
     * null.
     */
    private int roleLevel;
    private long rolePower;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRolePower() {
        return rolePower;
    }

    public void setRolePower(long rolePower) {
        this.rolePower = rolePower;
    }
}
