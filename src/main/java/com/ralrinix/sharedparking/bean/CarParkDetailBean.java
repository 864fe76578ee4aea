/*
 * Carries the full detail of one parking space: its location, description, costs, start and end
 * times, remaining time and images. Every field is a string, so numbers and times arrive as text
 * and callers must parse them before any arithmetic or formatting.
 */
package com.ralrinix.sharedparking.bean;

/**
 * Detail of one parking space; stareDate and endDate are millisecond counts.
 */
public class CarParkDetailBean {
    private String id;
    private String fieldName;
    private String floorNo;
    private String introduction;
    /**
     * rentalCost, surcharge and timeOutCost are all text; adding or comparing them needs a numeric
     * parse first, and a null or non-numeric value fails at that parse.
     */
    private String rentalCost;
    /**
     * The field and its accessors keep the spelling stareDate, so renaming any of them changes the
     * property name that name-based mapping sees.
     */
    private String stareDate;
    /**
     * Held as a string, so turning it into a number, for example with Long.parseLong, throws on
     * null or on non-digit text.
     */
    private String endDate;
    private String remainingTime;
    private String surcharge;
    private String fieldImg;
    private String timeOutCost;
    private String spaceImgNo;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFieldName() { return fieldName; }
    public void setFieldName(String fieldName) { this.fieldName = fieldName; }
    public String getFloorNo() { return floorNo; }
    public void setFloorNo(String floorNo) { this.floorNo = floorNo; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public String getRentalCost() { return rentalCost; }
    public void setRentalCost(String rentalCost) { this.rentalCost = rentalCost; }
    public String getStareDate() { return stareDate; }
    public void setStareDate(String stareDate) { this.stareDate = stareDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public String getRemainingTime() { return remainingTime; }
    public void setRemainingTime(String remainingTime) { this.remainingTime = remainingTime; }
    public String getSurcharge() { return surcharge; }
    public void setSurcharge(String surcharge) { this.surcharge = surcharge; }
    public String getFieldImg() { return fieldImg; }
    public void setFieldImg(String fieldImg) { this.fieldImg = fieldImg; }
    public String getTimeOutCost() { return timeOutCost; }
    public void setTimeOutCost(String timeOutCost) { this.timeOutCost = timeOutCost; }
    public String getSpaceImgNo() { return spaceImgNo; }
    public void setSpaceImgNo(String spaceImgNo) { this.spaceImgNo = spaceImgNo; }
}
