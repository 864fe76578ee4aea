/*
 * Wraps the payment order the server returns. The outer object holds only data, and DataBean keeps
 * each pay-request field as a String, so the text passes on exactly as received.
 */
package com.ralrinix.sharedparking.bean;

/**
 * The WeChat payment order; data holds the fields of the pay request.
 */
public class wechatPayInfoBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Static, so a DataBean can be built without a wechatPayInfoBean instance.
     */
    public static class DataBean {
        private String noncestr;
        private String partnerid;
        private String prepayid;
        /**
         * A String rather than a number, so its exact text, including any leading zeros, is kept.
         */
        private String timestamp;
        private String sign;

        public String getNoncestr() { return noncestr; }
        public void setNoncestr(String noncestr) { this.noncestr = noncestr; }
        public String getPartnerid() { return partnerid; }
        public void setPartnerid(String partnerid) { this.partnerid = partnerid; }
        public String getPrepayid() { return prepayid; }
        public void setPrepayid(String prepayid) { this.prepayid = prepayid; }
        public String getTimestamp() { return timestamp; }
        public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
        public String getSign() { return sign; }
        public void setSign(String sign) { this.sign = sign; }
    }
}
