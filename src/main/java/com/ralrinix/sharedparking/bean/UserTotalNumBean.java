/*
 * Mutable pair of an account string and a Double total. Both start null, so check totalNum before
 * unboxing it.
 */
package com.ralrinix.sharedparking.bean;

public class UserTotalNumBean {
    String account;
    Double totalNum;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Double getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Double totalNum) {
        this.totalNum = totalNum;
    }
}
