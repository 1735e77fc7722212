/*
 * Carries one transfer's texts as a mutable bean whose accessors store and return each String
 * unchanged, with no checks.
 */
package com.galleno.freerecharge.model;

public class Transaction {
    /**
     * All fields are Strings that start null, amount and timestamp included, so callers parse
     * them.
     */
    String amount, receiver, reference, sender, status, timestamp, transactionId, type;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returned as stored: sorting transactions on it as text orders characters, which matches time
     * order only when the format is fixed-width with the largest unit first.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
