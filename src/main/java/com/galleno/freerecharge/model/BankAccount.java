/*
 * A plain holder of three String fields for a bank account, each with a getter and setter. Values
 * are null until set, and nothing here checks their format.
 */
package com.galleno.freerecharge.model;

public class BankAccount {
    String accountNumber, holderName, ifscCode;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }
}
