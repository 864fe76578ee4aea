/*
 * Carries one address entry's id and its province, city and area names, each null until set.
 */
package com.obnolix.librarycarnumberinputer.pulldownpoper;

/**
 * A province, city or area as the address list returns it.
 */
public class AddressBean {
    private String id;
    private String provinceName;
    private String cityName;
    private String areaName;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
}
