package com.ralrinix.sharedparking.bean;

/**
 * A recommended shop picture on the front page.
 */
public class FrontAddBean {
    private String shopId;
    private String photoUrl;

    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
}
