/*
 * Describes one parking lot: name, address, distance, image, description, creation time, free and
 * total space counts, costs and coordinates. Every field is a string, so numbers reach callers as
 * text and must be parsed before use.
 */
package com.ralrinix.sharedparking.bean;

/**
 * A parking lot; distance is in metres, spaceNum is the number of free spaces.
 */
public class ParkingFieldBean {
    private String id;
    private String parkingName;
    private String address;
    /**
     * Distance is text, so sorting lots by it needs a numeric parse; sorting the raw strings would
     * put "120" before "90".
     */
    private String distance;
    private String fieldImg;
    private String introduction;
    private String createTime;
    /**
     * spaceNum and totalSpaceNum are both strings, and nothing here keeps spaceNum at or below
     * totalSpaceNum, so a caller comparing them must parse both.
     */
    private String spaceNum;
    private String totalSpaceNum;
    /**
     * rentalCost and timeOutCost are text, so price arithmetic needs a parse, which fails on null
     * or non-numeric values.
     */
    private String rentalCost;
    private String timeOutCost;
    /**
     * Coordinates are strings here. Double.parseDouble on them throws NullPointerException when
     * unset and NumberFormatException on non-numeric text.
     */
    private String latitude;
    private String longitude;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getParkingName() { return parkingName; }
    public void setParkingName(String parkingName) { this.parkingName = parkingName; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getDistance() { return distance; }
    public void setDistance(String distance) { this.distance = distance; }
    public String getFieldImg() { return fieldImg; }
    public void setFieldImg(String fieldImg) { this.fieldImg = fieldImg; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getSpaceNum() { return spaceNum; }
    public void setSpaceNum(String spaceNum) { this.spaceNum = spaceNum; }
    public String getTotalSpaceNum() { return totalSpaceNum; }
    public void setTotalSpaceNum(String totalSpaceNum) { this.totalSpaceNum = totalSpaceNum; }
    public String getRentalCost() { return rentalCost; }
    public void setRentalCost(String rentalCost) { this.rentalCost = rentalCost; }
    public String getTimeOutCost() { return timeOutCost; }
    public void setTimeOutCost(String timeOutCost) { this.timeOutCost = timeOutCost; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
}
