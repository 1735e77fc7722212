/*
 * Carries an offer's texts as a mutable bean, each accessor pair storing and returning one String
 * unchanged; no field is derived from another.
 */
package com.galleno.freerecharge.model;

public class RechargeOffer {
    /**
     * Price and currencyType are separate texts, so a displayed amount needs both; talkTime,
     * dataAllowance and validity are plain text too, none parsed or checked, and each starts null.
     */
    String offerCode, offerTitle, validity, offerDescription, talkTime, dataAllowance, price, currencyType;

    public String getOfferCode() {
        return offerCode;
    }

    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getOfferDescription() {
        return offerDescription;
    }

    public void setOfferDescription(String offerDescription) {
        this.offerDescription = offerDescription;
    }

    public String getTalkTime() {
        return talkTime;
    }

    public void setTalkTime(String talkTime) {
        this.talkTime = talkTime;
    }

    public String getDataAllowance() {
        return dataAllowance;
    }

    public void setDataAllowance(String dataAllowance) {
        this.dataAllowance = dataAllowance;
    }

    /**
     * Returns the price text alone; it carries a currency only if the stored text did, so pair it
     * with getCurrencyType.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }
}
