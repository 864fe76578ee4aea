/*
 * Holds one parking-space row, with its lot name, floor, space number, description, remaining time
 * and space type, all as strings passed straight through the accessors.
 */
package com.ralrinix.sharedparking.bean;

/**
 * A parking space row in a lot (parkingSpaceType "0"/"1"/"2").
 */
public class CarDetailBean {
    private String id;
    private String fieldName;
    private String floorNo;
    private String spaceNo;
    private String introduction;
    /**
     * remainingTime is plain text with no unit fixed by this class, so its meaning depends on the
     * source that fills it.
     */
    private String remainingTime;
    /**
     * parkingSpaceType is compared as text; an unset value is null rather than any of the type
     * codes.
     */
    private String parkingSpaceType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFieldName() { return fieldName; }
    public void setFieldName(String fieldName) { this.fieldName = fieldName; }
    public String getFloorNo() { return floorNo; }
    public void setFloorNo(String floorNo) { this.floorNo = floorNo; }
    public String getSpaceNo() { return spaceNo; }
    public void setSpaceNo(String spaceNo) { this.spaceNo = spaceNo; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public String getRemainingTime() { return remainingTime; }
    public void setRemainingTime(String remainingTime) { this.remainingTime = remainingTime; }
    public String getParkingSpaceType() { return parkingSpaceType; }
    public void setParkingSpaceType(String parkingSpaceType) { this.parkingSpaceType = parkingSpaceType; }
}
