package com.obnetia.framework.bean;

/**
 * A payment as the game asks for it, made by the role whose fields it inherits. price is in whole
 * currency units; orderID is the partner order, cpBill the game's own bill number.
 */
public class DcPayParam extends DcRoleParam {
    /**
     * Fields start null, price 0, until set; the role fields come from DcRoleParam, so one object
     * carries both.
     */
    private String productId;
    private String productName;
    private String applePrdId;
    /**
     * An int in whole units: an item costing 6 units has price 6.
     */
    private int price;
    /**
     * PartnerController sends cpBill as cpOrderNo with the order request.
     */
    private String cpBill;
    private String orderID;
    private String extension;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getApplePrdId() {
        return applePrdId;
    }

    public void setApplePrdId(String applePrdId) {
        this.applePrdId = applePrdId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCpBill() {
        return cpBill;
    }

    public void setCpBill(String cpBill) {
        this.cpBill = cpBill;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
