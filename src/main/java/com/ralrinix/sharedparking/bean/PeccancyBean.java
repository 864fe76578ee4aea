/*
 * Mutable data holder for one vehicle record: an id, frame, engine and car numbers, plus pending
 * count and totals. Every field is a nullable wrapper, so an absent value reads as null and must
 * be checked before unboxing.
 */
package com.ralrinix.sharedparking.bean;

public class PeccancyBean {
    String id;
    String frameNumber;
    String engineNumber;
    String carNo;
    /**
     * isSurrender is an Integer code rather than a Boolean, so callers compare it against numbers
     * and must handle null.
     */
    Integer isSurrender;
    Integer pendingNum;
    /**
     * totalFine and totalDeduction are Long here, but PeccancyResultBean stores totalDeduction as
     * Integer, so copying between the two beans needs a conversion.
     */
    Long totalFine;
    Long totalDeduction;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(String frameNumber) {
        this.frameNumber = frameNumber;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public Integer getIsSurrender() {
        return isSurrender;
    }

    public void setIsSurrender(Integer isSurrender) {
        this.isSurrender = isSurrender;
    }

    public Integer getPendingNum() {
        return pendingNum;
    }

    public void setPendingNum(Integer pendingNum) {
        this.pendingNum = pendingNum;
    }

    public Long getTotalFine() {
        return totalFine;
    }

    public void setTotalFine(Long totalFine) {
        this.totalFine = totalFine;
    }

    public Long getTotalDeduction() {
        return totalDeduction;
    }

    public void setTotalDeduction(Long totalDeduction) {
        this.totalDeduction = totalDeduction;
    }
}
