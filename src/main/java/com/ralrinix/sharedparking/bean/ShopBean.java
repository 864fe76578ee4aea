/*
 * Describes one merchant in full: name, address, logo, phone, popularity, opening hours, distance,
 * coordinates, points and discount figures. It also holds three lists of nested objects: products,
 * coupons and photos. Accessors store and return every value, lists included, by plain assignment,
 * so a list read from the getter is the same object the shop holds.
 */
package com.ralrinix.sharedparking.bean;

import java.util.List;

/**
 * A merchant with its products, coupons and photos (photoType 1 business, 3 aptitude).
 */
public class ShopBean {
    private String id;
    private String shopName;
    private String address;
    private String shopLog;
    private String shopMobile;
    private String popularity;
    /**
     * Opening hours are two separate strings. Nothing here checks their format or that the start
     * comes before the end, so a caller deciding whether the shop is open must parse both.
     */
    private String doBusinessStartTime;
    private String doBusinessEndTime;
    /**
     * A boxed Integer, so it is null when unset, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer distance;
    /**
     * Primitive doubles, so missing coordinates read as 0.0, 0.0, a real point, rather than null.
     */
    private double latitude;
    private double longitude;
    /**
     * Boxed Long and Double, so each may be null and must be checked before arithmetic.
     */
    private Long advertisementIntegral;
    private Double discountArea;
    /**
     * ShopBean.Product is a separate class from MaintainBean.Product and has extra fields, so an
     * object of one can't be used where the other is expected.
     */
    private List<Product> searchProducts;
    /**
     * Each list getter returns null until its setter is called, so a caller looping over it must
     * check for null first.
     */
    private List<ShopCoupon> shopCoupons;
    /**
     * Photos of every type share one list, so a caller wanting one kind filters by photoType.
     */
    private List<ShopPhoto> shopPhotos;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getShopLog() { return shopLog; }
    public void setShopLog(String shopLog) { this.shopLog = shopLog; }
    public String getShopMobile() { return shopMobile; }
    public void setShopMobile(String shopMobile) { this.shopMobile = shopMobile; }
    public String getPopularity() { return popularity; }
    public void setPopularity(String popularity) { this.popularity = popularity; }
    public String getDoBusinessStartTime() { return doBusinessStartTime; }
    public void setDoBusinessStartTime(String doBusinessStartTime) { this.doBusinessStartTime = doBusinessStartTime; }
    public String getDoBusinessEndTime() { return doBusinessEndTime; }
    public void setDoBusinessEndTime(String doBusinessEndTime) { this.doBusinessEndTime = doBusinessEndTime; }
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
    public List<ShopCoupon> getShopCoupons() { return shopCoupons; }
    public void setShopCoupons(List<ShopCoupon> shopCoupons) { this.shopCoupons = shopCoupons; }
    public List<ShopPhoto> getShopPhotos() { return shopPhotos; }
    public void setShopPhotos(List<ShopPhoto> shopPhotos) { this.shopPhotos = shopPhotos; }

    /**
     * One photo reference with an int type code, kept in the shop's photo list.
     */
    public static class ShopPhoto {
        private String shopPhoto;
        /**
         * A primitive int, so a photo built without setPhotoType reads 0, which matches neither
         * documented type.
         */
        private int photoType;

        public String getShopPhoto() { return shopPhoto; }
        public void setShopPhoto(String shopPhoto) { this.shopPhoto = shopPhoto; }
        public int getPhotoType() { return photoType; }
        public void setPhotoType(int photoType) { this.photoType = photoType; }
    }

    /**
     * A static nested product with name, text, icon and sales as strings, and two boxed prices
     * that may be null. It holds no link back to the shop.
     */
    public static class Product {
        private String id;
        private String productName;
        private String productContent;
        private String productIco;
        private String monthlySales;
        /**
         * discountPrice and originalPrice are boxed and set independently, so either may be null,
         * and nothing here keeps the discount at or below the original.
         */
        private Double discountPrice;
        private Double originalPrice;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getProductName() { return productName; }
        public void setProductName(String productName) { this.productName = productName; }
        public String getProductContent() { return productContent; }
        public void setProductContent(String productContent) { this.productContent = productContent; }
        public String getProductIco() { return productIco; }
        public void setProductIco(String productIco) { this.productIco = productIco; }
        public String getMonthlySales() { return monthlySales; }
        public void setMonthlySales(String monthlySales) { this.monthlySales = monthlySales; }
        public Double getDiscountPrice() { return discountPrice; }
        public void setDiscountPrice(Double discountPrice) { this.discountPrice = discountPrice; }
        public Double getOriginalPrice() { return originalPrice; }
        public void setOriginalPrice(Double originalPrice) { this.originalPrice = originalPrice; }
    }

    /**
     * One coupon: a threshold and an amount as strings, an int type code and a boxed rate. Whether
     * the amounts or the rate applies is left to the code that reads couponType.
     */
    public static class ShopCoupon {
        /**
         * couponNeedAmt and couponAmt are text, so checking an order against the threshold needs a
         * numeric parse of both.
         */
        private String couponNeedAmt;
        private String couponAmt;
        /**
         * A primitive int, so an unset type reads 0.
         */
        private int couponType;
        /**
         * A boxed Double that may be null, for example when a coupon carries only the fixed
         * amounts.
         */
        private Double couponRate;

        public String getCouponNeedAmt() { return couponNeedAmt; }
        public void setCouponNeedAmt(String couponNeedAmt) { this.couponNeedAmt = couponNeedAmt; }
        public String getCouponAmt() { return couponAmt; }
        public void setCouponAmt(String couponAmt) { this.couponAmt = couponAmt; }
        public int getCouponType() { return couponType; }
        public void setCouponType(int couponType) { this.couponType = couponType; }
        public Double getCouponRate() { return couponRate; }
        public void setCouponRate(Double couponRate) { this.couponRate = couponRate; }
    }
}
