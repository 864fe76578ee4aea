/*
 * Plain holder for one log entry. The score change is kept as text, and operbType reads 0 until it
 * is set.
 */
package com.ralrinix.sharedparking.bean;

/**
 * One credit-score log entry (operbType 0 adds, 1 subtracts).
 */
public class AssetBean {
    private String createTime;
    private String remark;
    private String fraction;
    private int operbType;

    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getFraction() { return fraction; }
    public void setFraction(String fraction) { this.fraction = fraction; }
    public int getOperbType() { return operbType; }
    public void setOperbType(int operbType) { this.operbType = operbType; }
}
