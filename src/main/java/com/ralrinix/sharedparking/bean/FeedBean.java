/*
 * Holds one feedback entry: its text, time and mobile number, plus the reply text, reply time,
 * admin id and an int reply status. Some fields are upper-case and some camelCase, and each
 * accessor copies its field's spelling exactly.
 */
package com.ralrinix.sharedparking.bean;

/**
 * A feedback entry and its reply (REPLY_STATUS 1 = replied).
 */
public class FeedBean {
    /**
     * The upper-case names are kept as they are, and getCONTENT and its siblings follow them, so
     * renaming a field or accessor changes the property name that name-based mapping sees.
     */
    private String CONTENT;
    private String createTime;
    private String MOBILE;
    private String REPLY_CONTEXT;
    private String replyTime;
    private String ADMIN_ID;
    /**
     * A primitive int, so an entry built without setREPLY_STATUS reads 0.
     */
    private int REPLY_STATUS;

    public String getCONTENT() { return CONTENT; }
    public void setCONTENT(String CONTENT) { this.CONTENT = CONTENT; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getMOBILE() { return MOBILE; }
    public void setMOBILE(String MOBILE) { this.MOBILE = MOBILE; }
    public String getREPLY_CONTEXT() { return REPLY_CONTEXT; }
    public void setREPLY_CONTEXT(String REPLY_CONTEXT) { this.REPLY_CONTEXT = REPLY_CONTEXT; }
    public String getReplyTime() { return replyTime; }
    public void setReplyTime(String replyTime) { this.replyTime = replyTime; }
    public String getADMIN_ID() { return ADMIN_ID; }
    public void setADMIN_ID(String ADMIN_ID) { this.ADMIN_ID = ADMIN_ID; }
    public int getREPLY_STATUS() { return REPLY_STATUS; }
    public void setREPLY_STATUS(int REPLY_STATUS) { this.REPLY_STATUS = REPLY_STATUS; }
}
