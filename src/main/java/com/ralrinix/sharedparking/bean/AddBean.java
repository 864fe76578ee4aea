/*
 * Holds one address suggestion's text and coordinates. The coordinates are primitives, so they
 * read 0.0 until set, and cityName can be set but has no getter here.
 */
package com.ralrinix.sharedparking.bean;

/**
 * One address suggestion from the map search: its display text and coordinates.
 */
public class AddBean {
    private String add_detail;
    private double latitude;
    private double longitude;
    private String cityName;

    public String getAdd_detail() { return add_detail; }
    public void setAdd_detail(String add_detail) { this.add_detail = add_detail; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public void setCityName(String cityName) { this.cityName = cityName; }
}
