package com.galleno.freerecharge.offerwall3;

/**
 * Told by OfferListAdapter when the user taps an offer.
 */
public interface OnOfferClickListener {
    void onOfferClick(Offer offer);
}
