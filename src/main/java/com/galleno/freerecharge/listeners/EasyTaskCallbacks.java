/*
 * One-method callback; the implementing host handles openEasyTask requests.
 */
package com.galleno.freerecharge.listeners;

public interface EasyTaskCallbacks {
    void openEasyTask();
}
