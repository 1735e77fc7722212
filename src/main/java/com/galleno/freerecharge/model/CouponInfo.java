/*
 * A plain holder of an app's name, icon and package name as Strings. Each has a getter and setter
 * and is null until set.
 */
package com.galleno.freerecharge.model;

public class CouponInfo {
    String appName, icon, packageName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
