/*
 * One-method callback; the implementing host handles openNotifications requests.
 */
package com.galleno.freerecharge.listeners;

public interface NotificationCallbacks {
    void openNotifications();
}
