/*
 * Describes one traffic-violation payment order: ids, creation time, plate, boxed money totals and
 * an int state code. It also holds a list of DeductionItem entries, one per violation. Accessors
 * store and return values unchanged, so this class computes no total from the items and checks
 * none against them.
 */
package com.ralrinix.sharedparking.bean;

import java.util.List;

/**
 * A traffic-violation payment order and the violations it pays.
 */
public class PeccancyOrderBean {
    private String orderId;
    private String userOrderId;
    private String createTime;
    private String carNo;
    /**
     * total, serviceFee and overdueFine are boxed Doubles, so each is null when unset and must be
     * checked before unboxing or arithmetic.
     */
    private Double total;
    private Double serviceFee;
    private Double overdueFine;
    /**
     * A primitive int, so an order built without setStateCode reads 0.
     */
    private int stateCode;
    /**
     * The getter hands out the stored list itself, so edits through it change this order. It is
     * null if never set.
     */
    private List<DeductionItem> violationDetail;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getUserOrderId() { return userOrderId; }
    public void setUserOrderId(String userOrderId) { this.userOrderId = userOrderId; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getCarNo() { return carNo; }
    public void setCarNo(String carNo) { this.carNo = carNo; }
    public Double getTotal() { return total; }
    public void setTotal(Double total) { this.total = total; }
    public Double getServiceFee() { return serviceFee; }
    public void setServiceFee(Double serviceFee) { this.serviceFee = serviceFee; }
    public Double getOverdueFine() { return overdueFine; }
    public void setOverdueFine(Double overdueFine) { this.overdueFine = overdueFine; }
    public int getStateCode() { return stateCode; }
    public void setStateCode(int stateCode) { this.stateCode = stateCode; }
    public List<DeductionItem> getViolationDetail() { return violationDetail; }
    public void setViolationDetail(List<DeductionItem> violationDetail) { this.violationDetail = violationDetail; }

    /**
     * A static nested class holding one violation's behaviour, place, city and time, with a boxed
     * fine, point deduction and zhinajin, and a boolean flag.
     */
    public static class DeductionItem {
        private String behavior;
        private String address;
        private String cityName;
        private String time;
        private Double fine;
        /**
         * deductPoint is a boxed Integer, so it may be null, and unboxing it into an int would
         * throw.
         */
        private Integer deductPoint;
        /**
         * Boxed like fine, so it may be null.
         */
        private Double zhinajin;
        /**
         * A primitive boolean, so an item built without setCanHandle reads false.
         */
        private boolean canHandle;

        public String getBehavior() { return behavior; }
        public void setBehavior(String behavior) { this.behavior = behavior; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getCityName() { return cityName; }
        public void setCityName(String cityName) { this.cityName = cityName; }
        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
        public Double getFine() { return fine; }
        public void setFine(Double fine) { this.fine = fine; }
        public Integer getDeductPoint() { return deductPoint; }
        public void setDeductPoint(Integer deductPoint) { this.deductPoint = deductPoint; }
        public Double getZhinajin() { return zhinajin; }
        public void setZhinajin(Double zhinajin) { this.zhinajin = zhinajin; }
        public boolean getCanHandle() { return canHandle; }
        public void setCanHandle(boolean canHandle) { this.canHandle = canHandle; }
    }
}
