/*
 * Public-field holder for three strings, request_id, status and image_id, with no accessors.
 */
package com.ralrinix.sharedparking.bean;

public class SenseImageResponse {
    public String request_id;
    public String status;
    public String image_id;
}
