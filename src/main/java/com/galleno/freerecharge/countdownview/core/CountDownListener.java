package com.galleno.freerecharge.countdownview.core;

/**
 * Told by CountDownView when its countdown reaches zero.
 */
public interface CountDownListener {
    void onTimerFinished();
}
