/*
 * Holds one news item's id, title, creation time, picture URL and target URL, all strings stored
 * and returned as given.
 */
package com.ralrinix.sharedparking.bean;

/**
 * A news item; realUrl is the page it opens.
 */
public class FPNewsBean {
    private String id;
    private String title;
    private String createTime;
    private String photoUrl;
    /**
     * Stored without any checks, so a null or malformed URL reaches the caller unchanged.
     */
    private String realUrl;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
    public String getRealUrl() { return realUrl; }
    public void setRealUrl(String realUrl) { this.realUrl = realUrl; }
}
