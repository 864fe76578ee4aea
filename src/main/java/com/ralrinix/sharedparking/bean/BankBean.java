/*
 * Holds one bank's code, name and two card-support flags as plain strings, each stored and
 * returned unchanged by its accessors, with no validation, so null or any other text is kept as
 * given.
 */
package com.ralrinix.sharedparking.bean;

/**
 * A bank that cards can be bound to; the isSupport flags are "1" when supported.
 */
public class BankBean {
    private String bankCode;
    private String bankName;
    /**
     * Both support flags are text, not booleans, so a caller tests them by comparing strings, and
     * an unset flag is null.
     */
    private String isSupportDebitCard;
    private String isSupportCreditCard;

    public String getBankCode() { return bankCode; }
    public void setBankCode(String bankCode) { this.bankCode = bankCode; }
    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getIsSupportDebitCard() { return isSupportDebitCard; }
    public void setIsSupportDebitCard(String isSupportDebitCard) { this.isSupportDebitCard = isSupportDebitCard; }
    public String getIsSupportCreditCard() { return isSupportCreditCard; }
    public void setIsSupportCreditCard(String isSupportCreditCard) { this.isSupportCreditCard = isSupportCreditCard; }
}
