/*
 * Pairs a category id with its display name, both plain strings.
 */
package com.ralrinix.sharedparking.bean;

/**
 * A news category tab.
 */
public class FPNewsTypeBean {
    private String id;
    private String newsType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNewsType() { return newsType; }
    public void setNewsType(String newsType) { this.newsType = newsType; }
}
