/*
 * Carries one bound card's bank name, card number, icon reference and card type as strings that
 * the accessors store and return unchanged.
 */
package com.ralrinix.sharedparking.bean;

/**
 * A card bound by the user (cardType 1 debit, 2 credit).
 */
public class BankCardBean {
    private String bankName;
    private String cardNo;
    private String bankIco;
    /**
     * cardType is text, not a number, so a type check compares strings, and an unset type is null.
     */
    private String cardType;

    public String getBankName() { return bankName; }
    public void setBankName(String bankName) { this.bankName = bankName; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public String getBankIco() { return bankIco; }
    public void setBankIco(String bankIco) { this.bankIco = bankIco; }
    public String getCardType() { return cardType; }
    public void setCardType(String cardType) { this.cardType = cardType; }
}
