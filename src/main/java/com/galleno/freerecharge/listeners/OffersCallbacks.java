package com.galleno.freerecharge.listeners;

public interface OffersCallbacks {
    /** The dashboard's "All Offers" button. */
    void openAllOffers();

    /** OffersFragment found no "ourappsinfo" row for a listed app. */
    void onAppInfoMissing();
}
