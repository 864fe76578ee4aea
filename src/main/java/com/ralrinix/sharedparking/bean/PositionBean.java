/*
 * Holds a city as a backend record: its id, name, province id and name, area name, area code and a
 * hot flag, all strings passed through the accessors as given.
 */
package com.ralrinix.sharedparking.bean;

/**
 * A city as the backend names it (id is the city id).
 */
public class PositionBean {
    private String id;
    private String cityName;
    private String provinceId;
    private String provinceName;
    private String areaName;
    /**
     * The field is spelled areacode with a lower-case c, and getAreacode and setAreacode follow
     * that spelling, so name-based mapping expects it too.
     */
    private String areacode;
    /**
     * isHot is text, not a boolean, so a check compares strings, and an unset flag is null.
     */
    private String isHot;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getProvinceId() { return provinceId; }
    public void setProvinceId(String provinceId) { this.provinceId = provinceId; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public String getAreacode() { return areacode; }
    public void setAreacode(String areacode) { this.areacode = areacode; }
    public String getIsHot() { return isHot; }
    public void setIsHot(String isHot) { this.isHot = isHot; }
}
