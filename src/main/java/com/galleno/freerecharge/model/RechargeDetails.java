/*
 * Carries many text values as a mutable bean: each pair of accessors stores and returns one field
 * as given, with no parsing, defaults or checks, so an instance holds only what its callers put
 * in. Nothing ties the fields together; amount, price and discount, for one, are set independently
 * and never compared here.
 */
package com.galleno.freerecharge.model;

public class RechargeDetails {
    /**
     * Every field is a String, numbers and the date and time included, and starts null; they are
     * package-private, so classes in this package can bypass the setters.
     */
    String amount, category, code, day, description, discount, extra, mobileNumber, openCount, operatorName, paymentId, paymentMode, planName, price, provider, rechargeDate, rechargeTime, rechargeType, reference, remark, serial, smsLimit, status, tag, title, transactionId, type, validity;

    /**
     * Returns the text as stored; Integer.parseInt or Double.parseDouble on it throws on null or
     * on any non-numeric text, so callers must guard both.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The discount is not applied to amount or price anywhere in this class; whoever needs a net
     * figure must compute it from the texts.
     */
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * The count is text: raising it means parsing, adding, formatting and setting it back, since
     * this class offers no increment.
     */
    public String getOpenCount() {
        return openCount;
    }

    public void setOpenCount(String openCount) {
        this.openCount = openCount;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Date and time live in separate fields, so ordering records by when they happened needs both,
     * and text order matches time order only if their format makes it so.
     */
    public String getRechargeDate() {
        return rechargeDate;
    }

    public void setRechargeDate(String rechargeDate) {
        this.rechargeDate = rechargeDate;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    /**
     * Kept as text like every other field; a numeric limit must be parsed before comparing, since
     * text comparison puts "10" before "9".
     */
    public String getSmsLimit() {
        return smsLimit;
    }

    public void setSmsLimit(String smsLimit) {
        this.smsLimit = smsLimit;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * transactionId and paymentId are separate fields, and neither is checked here for presence or
     * uniqueness.
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
