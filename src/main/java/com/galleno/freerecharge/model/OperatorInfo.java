/*
 * A plain holder of an app's name, package name, install price and icon, all kept as Strings with
 * getters and setters. installPrice is text, so a caller needing a number must parse it.
 */
package com.galleno.freerecharge.model;

public class OperatorInfo {
    String appName, packageName, installPrice, icon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getInstallPrice() {
        return installPrice;
    }

    public void setInstallPrice(String installPrice) {
        this.installPrice = installPrice;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
