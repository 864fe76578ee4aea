/*
 * Holds a latitude and longitude as boxed Doubles, so either one reads back null until its setter
 * has run.
 */
package com.obnolix.librarybaidumap;

/**
 * A latitude/longitude pair produced by the coordinate conversion.
 */
public class CoordinatePair {
    private Double latitude;
    private Double longitude;

    public Double getLatitude() { return latitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }
    public Double getLongitude() { return longitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }
}
