/*
 * Describes one car with an id, plate, brand, model, purchase year and mileage as strings, plus an
 * int default marker, all set and read through plain accessors with no checks.
 */
package com.ralrinix.sharedparking.bean;

/**
 * One of the user's cars; isDefault is 1 for the default car.
 */
public class CarBean {
    private String id;
    private String carNo;
    private String carBrand;
    private String carModel;
    private String buyYear;
    /**
     * buyYear and mileage are kept as text, so any arithmetic or sorting on them needs a parse
     * first, which fails on null or non-numeric values.
     */
    private String mileage;
    /**
     * A primitive int, so a car built without setIsDefault reads 0, the same as an explicit 0.
     */
    private int isDefault;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCarNo() { return carNo; }
    public void setCarNo(String carNo) { this.carNo = carNo; }
    public String getCarBrand() { return carBrand; }
    public void setCarBrand(String carBrand) { this.carBrand = carBrand; }
    public String getCarModel() { return carModel; }
    public void setCarModel(String carModel) { this.carModel = carModel; }
    public String getBuyYear() { return buyYear; }
    public void setBuyYear(String buyYear) { this.buyYear = buyYear; }
    public String getMileage() { return mileage; }
    public void setMileage(String mileage) { this.mileage = mileage; }
    public int getIsDefault() { return isDefault; }
    public void setIsDefault(int isDefault) { this.isDefault = isDefault; }
}
