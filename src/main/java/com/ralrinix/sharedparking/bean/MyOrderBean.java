/*
 * Holds the details of one order as mutable fields, each exposed through a plain getter and setter
 * pair. There is no logic and no validation, and the class relies on its implicit constructor.
 * Values are stored and returned exactly as given, so every field stays null until it is set.
 * Unlike OrderBean, the class does not implement Parcelable, so as written it cannot be flattened
 * into an Android Parcel.
 */
package com.ralrinix.sharedparking.bean;

public class MyOrderBean {

    /**
     * Fields have package access, so code in the same package can assign them directly and bypass
     * the setters. None is initialised, so each starts as null.
     */
    String addressExplain;
    String appointmentDate;
    String appointmentTime;
    String carNo;
    String cardId;
    /**
     * This is one of three amounts held as a boxed Double, with timeoutAmt and totalAmt; the other
     * money-like fields are Strings. A null here throws NullPointerException when unboxed, for
     * example in getCouponAmt() + 1.
     */
    Double couponAmt;
    String createTime;
    String endChargeTime;
    String fieldName;
    String floorNo;
    String id;
    String introduction;
    /**
     * Kept as a String rather than a boolean. Nothing here restricts which text it may hold, so
     * callers must compare the value themselves.
     */
    String isTimeout;
    /**
     * Stored as a String, so any arithmetic on it needs parsing, which fails on non-numeric or
     * null text.
     */
    String lengthAmt;
    String orderNo;
    String payOverdue;
    String payType;
    /**
     * A String here, while ParkingSpaceListBean keeps rentalCost as a Double, so moving the value
     * between the two beans needs an explicit conversion.
     */
    String rentalCost;
    String spaceEndTime;
    String spaceId;
    String spaceName;
    String spaceNo;
    String spaceStarTime;
    String startChargeTime;
    String status;
    String timeOutCost;
    /**
     * A Double here but a String in OrderBean, so the same amount has a different type depending
     * on which bean carries it.
     */
    Double timeoutAmt;
    String timeoutLength;
    String orderRealIncome;
    Double totalAmt;
    String totalLength;

    public String getAddressExplain() {
        return addressExplain;
    }

    public void setAddressExplain(String addressExplain) {
        this.addressExplain = addressExplain;
    }

    public String getOrderRealIncome() {
        return orderRealIncome;
    }

    public void setOrderRealIncome(String orderRealIncome) {
        this.orderRealIncome = orderRealIncome;
    }

    public String getFloorNo() {
        return floorNo;
    }

    public void setFloorNo(String floorNo) {
        this.floorNo = floorNo;
    }

    public String getPayOverdue() {
        return payOverdue;
    }

    public void setPayOverdue(String payOverdue) {
        this.payOverdue = payOverdue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getSpaceNo() {
        return spaceNo;
    }

    public void setSpaceNo(String spaceNo) {
        this.spaceNo = spaceNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getSpaceStarTime() {
        return spaceStarTime;
    }

    public void setSpaceStarTime(String spaceStarTime) {
        this.spaceStarTime = spaceStarTime;
    }

    public String getSpaceEndTime() {
        return spaceEndTime;
    }

    public void setSpaceEndTime(String spaceEndTime) {
        this.spaceEndTime = spaceEndTime;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    /**
     * Returns the boxed value unchanged, which is null when it was never set.
     */
    public Double getCouponAmt() {
        return couponAmt;
    }

    public void setCouponAmt(Double couponAmt) {
        this.couponAmt = couponAmt;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getRentalCost() {
        return rentalCost;
    }

    public void setRentalCost(String rentalCost) {
        this.rentalCost = rentalCost;
    }

    public String getTimeOutCost() {
        return timeOutCost;
    }

    public void setTimeOutCost(String timeOutCost) {
        this.timeOutCost = timeOutCost;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(String totalLength) {
        this.totalLength = totalLength;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartChargeTime() {
        return startChargeTime;
    }

    public void setStartChargeTime(String startChargeTime) {
        this.startChargeTime = startChargeTime;
    }

    public String getEndChargeTime() {
        return endChargeTime;
    }

    public void setEndChargeTime(String endChargeTime) {
        this.endChargeTime = endChargeTime;
    }

    /**
     * Returns null if totalAmt was never set, so unbox it only after a null check.
     */
    public Double getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(Double totalAmt) {
        this.totalAmt = totalAmt;
    }

    public Double getTimeoutAmt() {
        return timeoutAmt;
    }

    public void setTimeoutAmt(Double timeoutAmt) {
        this.timeoutAmt = timeoutAmt;
    }

    public String getLengthAmt() {
        return lengthAmt;
    }

    /**
     * Accepts any text, including null or an empty string; no numeric check is made.
     */
    public void setLengthAmt(String lengthAmt) {
        this.lengthAmt = lengthAmt;
    }

    public String getIsTimeout() {
        return isTimeout;
    }

    public void setIsTimeout(String isTimeout) {
        this.isTimeout = isTimeout;
    }

    public String getTimeoutLength() {
        return timeoutLength;
    }

    public void setTimeoutLength(String timeoutLength) {
        this.timeoutLength = timeoutLength;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }
}
