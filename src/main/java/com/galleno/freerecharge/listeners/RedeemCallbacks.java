/*
 * One-method callback; the implementing host handles openRedeem requests.
 */
package com.galleno.freerecharge.listeners;

public interface RedeemCallbacks {
    void openRedeem();
}
