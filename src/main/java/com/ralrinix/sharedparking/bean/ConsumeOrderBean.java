/*
 * Describes one merchant order: shop and product text, voucher URL and code, notes, times, and int
 * codes for payment type, status and scan state. It also holds four double amounts. Accessors
 * store and return values unchanged, so this class keeps no rule between the codes or between the
 * amounts.
 */
package com.ralrinix.sharedparking.bean;

/**
 * A merchant (shop) order: what was bought, its voucher and how it was paid.
 */
public class ConsumeOrderBean {
    private String id;
    private String orderNo;
    private String shopName;
    private String shopTypeId;
    private String productName;
    private String productContent;
    private String voucherUrl;
    private String voucherCode;
    private String carefulMatters;
    private String orderRemark;
    /**
     * consumptionTime and createTime are strings, so ordering or date maths on them needs parsing
     * in whatever format the source uses.
     */
    private String consumptionTime;
    private String createTime;
    /**
     * payType, status and isScavenging are primitive ints, so an order built without their setters
     * reads 0 for each. That 0 can't be told apart from a real code of 0.
     */
    private int payType;
    private int status;
    private int isScavenging;
    /**
     * The four amounts are primitive doubles, so an unset amount reads 0.0 instead of null.
     * Nothing here ties them together; for example, orderMoney 10.0 with orderCash 7.0 and
     * orderDiscount 0.0 is stored as given.
     */
    private double orderMoney;
    /**
     * orderIntegral is a double, so fractional points are kept as they are given.
     */
    private double orderIntegral;
    private double orderDiscount;
    private double orderCash;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public String getShopTypeId() { return shopTypeId; }
    public void setShopTypeId(String shopTypeId) { this.shopTypeId = shopTypeId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductContent() { return productContent; }
    public void setProductContent(String productContent) { this.productContent = productContent; }
    public String getVoucherUrl() { return voucherUrl; }
    public void setVoucherUrl(String voucherUrl) { this.voucherUrl = voucherUrl; }
    public String getVoucherCode() { return voucherCode; }
    public void setVoucherCode(String voucherCode) { this.voucherCode = voucherCode; }
    public String getCarefulMatters() { return carefulMatters; }
    public void setCarefulMatters(String carefulMatters) { this.carefulMatters = carefulMatters; }
    public String getOrderRemark() { return orderRemark; }
    public void setOrderRemark(String orderRemark) { this.orderRemark = orderRemark; }
    public String getConsumptionTime() { return consumptionTime; }
    public void setConsumptionTime(String consumptionTime) { this.consumptionTime = consumptionTime; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public int getPayType() { return payType; }
    public void setPayType(int payType) { this.payType = payType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getIsScavenging() { return isScavenging; }
    public void setIsScavenging(int isScavenging) { this.isScavenging = isScavenging; }
    public double getOrderMoney() { return orderMoney; }
    public void setOrderMoney(double orderMoney) { this.orderMoney = orderMoney; }
    public double getOrderIntegral() { return orderIntegral; }
    public void setOrderIntegral(double orderIntegral) { this.orderIntegral = orderIntegral; }
    public double getOrderDiscount() { return orderDiscount; }
    public void setOrderDiscount(double orderDiscount) { this.orderDiscount = orderDiscount; }
    public double getOrderCash() { return orderCash; }
    public void setOrderCash(double orderCash) { this.orderCash = orderCash; }
}
