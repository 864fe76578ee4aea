package com.ralrinix.sharedparking.bean;

/**
 * A front-page banner: image address and the page it opens.
 */
public class AdvertisementBean {
    private String photoUrl;
    private String jumpUrl;

    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
    public String getJumpUrl() { return jumpUrl; }
    public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }
}
