/*
 * Holds one install offer as parsed from the offers response; OfferAdapter reads it to display a
 * row and forwards its fields to Minimob_Install.
 */
package com.galleno.freerecharge.offerwall2;

public class OfferItem {

    /**
     * Every value stays a string; only OfferAdapter parses installPrice and daysPrice as integers,
     * and appId is stored but has no getter.
     */
    String appId, appTitle, iconFile, packageName, installPrice, daysPrice, description, url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDaysPrice() {
        return daysPrice;
    }

    public void setDaysPrice(String daysPrice) {
        this.daysPrice = daysPrice;
    }

    public String getInstallPrice() {
        return installPrice;
    }

    public void setInstallPrice(String installPrice) {
        this.installPrice = installPrice;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getIconFile() {
        return iconFile;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setIconFile(String iconFile) {
        this.iconFile = iconFile;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }
}
