package com.galleno.freerecharge.listeners;

/**
 * Called by NetworkErrorDialog when the user presses Retry, to run the failed request again.
 */
public interface RetryListener {
    void onRetry();
}
