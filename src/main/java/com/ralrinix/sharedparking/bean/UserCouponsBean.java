/*
 * Describes one coupon as plain fields with getters and setters. Which of the rate or amount
 * fields applies follows couponType, and nothing here enforces that or checks the status values.
 */
package com.ralrinix.sharedparking.bean;

/**
 * A coupon of the user (couponType 0 rate, 1 amount; status "0" unused, "1" used, "2" expired).
 */
public class UserCouponsBean {
    private String id;
    /**
     * status is a String compared with "0", "1" or "2", while couponType is an int. Each must be
     * tested with its own type.
     */
    private String status;
    private String couponRate;
    private String remark;
    private String endTime;
    private int couponType;
    /**
     * couponAmt and couponNeedAmt are boxed and stay null when not set. Unboxing either one then
     * throws NullPointerException.
     */
    private Double couponAmt;
    private Double couponNeedAmt;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getCouponRate() { return couponRate; }
    public void setCouponRate(String couponRate) { this.couponRate = couponRate; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public int getCouponType() { return couponType; }
    public void setCouponType(int couponType) { this.couponType = couponType; }
    public Double getCouponAmt() { return couponAmt; }
    public void setCouponAmt(Double couponAmt) { this.couponAmt = couponAmt; }
    public Double getCouponNeedAmt() { return couponNeedAmt; }
    public void setCouponNeedAmt(Double couponNeedAmt) { this.couponNeedAmt = couponNeedAmt; }
}
