/*
 * Describes a shop returned by a product search, with its name, address, logo, popularity,
 * distance, coordinates, points and discount figures. It also holds the list of matching products
 * as nested Product objects. Accessors store and return every value, list included, by plain
 * assignment.
 */
package com.ralrinix.sharedparking.bean;

import java.util.List;

/**
 * A maintenance shop found by the product search, with the products it lists.
 */
public class MaintainBean {
    private String id;
    private String shopName;
    private String address;
    private String shopLog;
    private String popularity;
    /**
     * A boxed Integer, so it is null when unset, and unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer distance;
    /**
     * The coordinates are primitive doubles, so a shop built without them reads 0.0, 0.0 instead
     * of reporting them as missing.
     */
    private double latitude;
    private double longitude;
    /**
     * The getter returns the stored reference itself, so changes made through it show up in this
     * shop. It is null if never set.
     */
    private List<Product> searchProducts;
    /**
     * advertisementIntegral and discountArea are boxed, so each may be null and must be checked
     * before it is unboxed.
     */
    private Long advertisementIntegral;
    private Double discountArea;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getShopLog() { return shopLog; }
    public void setShopLog(String shopLog) { this.shopLog = shopLog; }
    public String getPopularity() { return popularity; }
    public void setPopularity(String popularity) { this.popularity = popularity; }
    public Integer getDistance() { return distance; }
    public void setDistance(Integer distance) { this.distance = distance; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public Long getAdvertisementIntegral() { return advertisementIntegral; }
    public void setAdvertisementIntegral(Long advertisementIntegral) { this.advertisementIntegral = advertisementIntegral; }
    public Double getDiscountArea() { return discountArea; }
    public void setDiscountArea(Double discountArea) { this.discountArea = discountArea; }
    public List<Product> getSearchProducts() { return searchProducts; }
    public void setSearchProducts(List<Product> searchProducts) { this.searchProducts = searchProducts; }

    /**
     * A static nested class, so a Product holds no link back to the shop that lists it. Both
     * prices are boxed Doubles that may be null.
     */
    public static class Product {
        private String id;
        private String productName;
        private Double discountPrice;
        private Double originalPrice;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getProductName() { return productName; }
        public void setProductName(String productName) { this.productName = productName; }
        public Double getDiscountPrice() { return discountPrice; }
        public void setDiscountPrice(Double discountPrice) { this.discountPrice = discountPrice; }
        public Double getOriginalPrice() { return originalPrice; }
        public void setOriginalPrice(Double originalPrice) { this.originalPrice = originalPrice; }
    }
}
