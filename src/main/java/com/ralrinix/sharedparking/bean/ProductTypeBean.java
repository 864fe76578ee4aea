/*
 * Pairs a product category id with its display name, both plain strings.
 */
package com.ralrinix.sharedparking.bean;

/**
 * A product category used as a filter.
 */
public class ProductTypeBean {
    private String id;
    private String productTypeName;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getProductTypeName() { return productTypeName; }
    public void setProductTypeName(String productTypeName) { this.productTypeName = productTypeName; }
}
