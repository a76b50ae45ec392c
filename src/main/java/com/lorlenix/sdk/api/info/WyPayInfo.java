/*
 * A plain bean of ten string fields, each with a getter and setter, so a payment is built one
 * field at a time and nothing is checked along the way. Amounts and levels are strings as well.
 * WySDK.pay passes getOrderAmount unchanged to the order request and to billing, so whatever
 * format the game writes goes through as it is.
 */
package com.lorlenix.sdk.api.info;

/**
 * One payment as the game describes it. Gson writes these fields into the order request.
 */
public class WyPayInfo {
    private String serverId;
    private String serverName;
    private String item;
    private String itemId;
    private String roleId;
    private String roleLevel;
    private String roleName;
    /**
     * The game's own bill number, separate from the order id that the server returns for the
     * created order.
     */
    private String cpBillNo;
    /**
     * A string such as "6". Nothing here parses it, so an empty or non-numeric value is kept as
     * given.
     */
    private String orderAmount;
    /**
     * WySDK.pay reports this uid, together with the paid order id and amount, to the fusion part.
     */
    private String uid;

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

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
