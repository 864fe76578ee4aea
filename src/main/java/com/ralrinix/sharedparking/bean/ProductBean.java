/*
 * Describes a product as shown for purchase, together with the selling shop's id, name, address,
 * distance, popularity and logo. All fields are strings except the boxed discount price, and
 * accessors store and return them unchanged.
 */
package com.ralrinix.sharedparking.bean;

/**
 * A product on its buy page, with the shop selling it.
 */
public class ProductBean {
    /**
     * id and productId are separate strings, and nothing here links or compares them.
     */
    private String id;
    private String productId;
    private String shopId;
    private String shopName;
    private String productName;
    private String monthlySales;
    private String productContent;
    private String carefulMatters;
    private String address;
    /**
     * Distance is text here, while the shop classes hold it as Integer, so moving a value between
     * them needs a parse or a format.
     */
    private String distance;
    private String popularity;
    private String shopLog;
    /**
     * A boxed Double, so it is null when unset and must be checked before unboxing.
     */
    private Double discountPrice;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getMonthlySales() { return monthlySales; }
    public void setMonthlySales(String monthlySales) { this.monthlySales = monthlySales; }
    public String getProductContent() { return productContent; }
    public void setProductContent(String productContent) { this.productContent = productContent; }
    public String getCarefulMatters() { return carefulMatters; }
    public void setCarefulMatters(String carefulMatters) { this.carefulMatters = carefulMatters; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getDistance() { return distance; }
    public void setDistance(String distance) { this.distance = distance; }
    public String getPopularity() { return popularity; }
    public void setPopularity(String popularity) { this.popularity = popularity; }
    public String getShopLog() { return shopLog; }
    public void setShopLog(String shopLog) { this.shopLog = shopLog; }
    public Double getDiscountPrice() { return discountPrice; }
    public void setDiscountPrice(Double discountPrice) { this.discountPrice = discountPrice; }
}
