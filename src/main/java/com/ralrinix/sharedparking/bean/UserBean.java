/*
 * Carries the user's profile, verification state, balance, points and coupon count as a data
 * holder with one getter and setter per field. It does no checking or conversion, so each value
 * reads back exactly as it was set. Nothing here ties the fields to one another.
 */
package com.ralrinix.sharedparking.bean;

/**
 * The signed-in user as the backend returns it.
 */
public class UserBean {
    private String id;
    private String account;
    private String nickName;
    private String userPhoto;
    private String sex;
    private String personNo;
    private String realName;
    private String creditScore;
    private String bandType;
    private String cleanTips;
    /**
     * A primitive int, so it reads 0 when never set. The same holds for balance, which reads 0.0;
     * neither can tell an absent value from a real zero.
     */
    private int certificationStatus;
    private double balance;
    /**
     * integral and couponNum are boxed and stay null when not set. A caller that unboxes them, for
     * example into a long or an int, gets a NullPointerException unless it checks for null first.
     */
    private Long integral;
    private Integer couponNum;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getUserPhoto() { return userPhoto; }
    public void setUserPhoto(String userPhoto) { this.userPhoto = userPhoto; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getPersonNo() { return personNo; }
    public void setPersonNo(String personNo) { this.personNo = personNo; }
    public String getRealName() { return realName; }
    public void setRealName(String realName) { this.realName = realName; }
    public String getCreditScore() { return creditScore; }
    public void setCreditScore(String creditScore) { this.creditScore = creditScore; }
    public String getBandType() { return bandType; }
    public void setBandType(String bandType) { this.bandType = bandType; }
    public String getCleanTips() { return cleanTips; }
    public void setCleanTips(String cleanTips) { this.cleanTips = cleanTips; }
    public int getCertificationStatus() { return certificationStatus; }
    public void setCertificationStatus(int certificationStatus) { this.certificationStatus = certificationStatus; }
    public double getBalance() { return balance; }
    public void setBalance(double balance) { this.balance = balance; }
    public Long getIntegral() { return integral; }
    public void setIntegral(Long integral) { this.integral = integral; }
    public Integer getCouponNum() { return couponNum; }
    public void setCouponNum(Integer couponNum) { this.couponNum = couponNum; }
}
