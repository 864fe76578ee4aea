/*
 * Adapts a city record to the indexable list's IndexableEntity contract. The list reads the index
 * text through getFieldIndexBy, which is cityName, and hands back a pinyin form through
 * setFieldPinyinIndexBy, which getPinyin then returns.
 */
package com.ralrinix.sharedparking.bean;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A city in the city picker. Its index field is the city name; the pinyin is filled in by the index list.
 */
public class CityBean implements IndexableEntity {
    private String cityName;
    private String cityCode;
    private String pinyin;
    private String provinceId;
    private String provinceName;
    private String areaId;
    private String areaName;

    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getPinyin() { return pinyin; }
    public void setProvinceId(String provinceId) { this.provinceId = provinceId; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public void setAreaId(String areaId) { this.areaId = areaId; }
    public void setAreaName(String areaName) { this.areaName = areaName; }

    @Override
    public String getFieldIndexBy() { return cityName; }

    /**
     * Writing the index field replaces cityName itself, so whatever the list passes here is what
     * getCityName returns afterwards.
     */
    @Override
    public void setFieldIndexBy(String indexField) { this.cityName = indexField; }

    /**
     * Until the list calls this, getPinyin returns null.
     */
    @Override
    public void setFieldPinyinIndexBy(String pinyin) { this.pinyin = pinyin; }
}
