/*
 * Records one points-log entry with a remark, a time, two int operation codes and a double amount,
 * all passed straight through the accessors.
 */
package com.ralrinix.sharedparking.bean;

/**
 * One points log entry (operbType 0 adds, 1 subtracts).
 */
public class IntegralBean {
    private String remark;
    private String createTime;
    /**
     * Both operation codes are primitive ints, so an unset code reads 0, the same as an explicit
     * 0.
     */
    private int operbType;
    private int opersType;
    /**
     * The amount is stored as given, sign included, so whether it adds or subtracts has to be read
     * from the codes.
     */
    private double integralNum;

    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public int getOperbType() { return operbType; }
    public void setOperbType(int operbType) { this.operbType = operbType; }
    public int getOpersType() { return opersType; }
    public void setOpersType(int opersType) { this.opersType = opersType; }
    public double getIntegralNum() { return integralNum; }
    public void setIntegralNum(double integralNum) { this.integralNum = integralNum; }
}
