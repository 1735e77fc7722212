/*
 * A plain data holder whose fields are filled through setters; ints stay 0 and strings stay null
 * until set. The same class serves two uses, a stored app row and an ad entry, so a given instance
 * may have only some fields filled.
 */
package com.galleno.freerecharge.database;

/**
 * One row of the "ourappsinfo" table (see EarnMoneyDbHelper.getAppInfos), or one ad of the
 * OffersFragment list (package name and adi).
 */
public class AppInfo {
    /**
     * Package-private, so other code in the database package can reach them without the accessors.
     */
    int id, appId, firstTimeInstallPrice, keepInstallPrice, reviewPrice, apiStatus, appDone, lastDayPrice;
    /**
     * firstTimeInstallTime is a String, though getInstallDays reads it as a number.
     */
    String appName, appIcon, reviewStatus, packageName, firstTimeInstallTime, installStatus, isThisWeek, adMobClick, adMobId, adi;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    /**
     * reviewStatus, reviewPrice, adMobClick, adMobId and lastDayPrice have setters but no getters
     * here.
     */
    public void setReviewStatus(String reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getFirstTimeInstallPrice() {
        return firstTimeInstallPrice;
    }

    public void setFirstTimeInstallPrice(int firstTimeInstallPrice) {
        this.firstTimeInstallPrice = firstTimeInstallPrice;
    }

    public int getKeepInstallPrice() {
        return keepInstallPrice;
    }

    public void setKeepInstallPrice(int keepInstallPrice) {
        this.keepInstallPrice = keepInstallPrice;
    }

    public void setReviewPrice(int reviewPrice) {
        this.reviewPrice = reviewPrice;
    }

    public void setFirstTimeInstallTime(String firstTimeInstallTime) {
        this.firstTimeInstallTime = firstTimeInstallTime;
    }

    /**
     * The days to keep the app installed, which saveOurApp stores in the first-time install time
     * column.
     */
    public int getInstallDays() {
        // Integer.parseInt throws NumberFormatException for null or non-integer text: "7" gives 7,
        // and "7.5" throws.
        return Integer.parseInt(firstTimeInstallTime);
    }

    public String getInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(String installStatus) {
        this.installStatus = installStatus;
    }

    public int getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(int apiStatus) {
        this.apiStatus = apiStatus;
    }

    public String getIsThisWeek() {
        return isThisWeek;
    }

    public void setIsThisWeek(String isThisWeek) {
        this.isThisWeek = isThisWeek;
    }

    public int getAppDone() {
        return appDone;
    }

    public void setAppDone(int appDone) {
        this.appDone = appDone;
    }

    public void setAdMobClick(String adMobClick) {
        this.adMobClick = adMobClick;
    }

    public void setAdMobId(String adMobId) {
        this.adMobId = adMobId;
    }

    public void setLastDayPrice(int lastDayPrice) {
        this.lastDayPrice = lastDayPrice;
    }

    public String getAdi() {
        return adi;
    }

    public void setAdi(String adi) {
        this.adi = adi;
    }
}
