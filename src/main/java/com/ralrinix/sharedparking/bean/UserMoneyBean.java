/*
 * Holds one wallet log entry with getters and setters, doing no checking.
 */
package com.ralrinix.sharedparking.bean;

/**
 * One wallet log entry (operbType 0 in, 1 out).
 */
public class UserMoneyBean {
    private String remark;
    private String createTime;
    private int operbType;
    /**
     * Boxed, so it is null when not set. operbType, an int, reads 0, meaning in, in that case.
     */
    private Double moneyNum;

    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public int getOperbType() { return operbType; }
    public void setOperbType(int operbType) { this.operbType = operbType; }
    public Double getMoneyNum() { return moneyNum; }
    public void setMoneyNum(Double moneyNum) { this.moneyNum = moneyNum; }
}
