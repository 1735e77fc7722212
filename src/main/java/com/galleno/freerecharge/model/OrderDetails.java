/*
 * A plain Serializable holder of seven String fields; being Serializable lets the whole object
 * ride in an intent extra. appId and isThisWeek have setters but no getters here, so they are
 * written but not read through accessors.
 */
package com.galleno.freerecharge.model;

import java.io.Serializable;

/**
 * One app of a friend's weekly list; it travels to App_week in an intent extra.
 */
public class OrderDetails implements Serializable {
    /**
     * Dates and weeks are kept as text, so any ordering or arithmetic needs parsing first.
     */
    String appName, installStatus, appIcon, currentWeek, date, appId, isThisWeek;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(String installStatus) {
        this.installStatus = installStatus;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getCurrentWeek() {
        return currentWeek;
    }

    public void setCurrentWeek(String currentWeek) {
        this.currentWeek = currentWeek;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setIsThisWeek(String isThisWeek) {
        this.isThisWeek = isThisWeek;
    }
}
