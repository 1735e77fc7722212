package com.galleno.freerecharge.listeners;

/**
 * Called by the host-delegated dialogs (NetworkErrorDialog type 3, RedeemFragment's InternetDialog)
 * when the user leaves them with the cancel button.
 */
public interface DialogCallback {
    void onConfirm();
}
