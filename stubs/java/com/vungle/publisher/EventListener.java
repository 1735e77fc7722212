// Stand-in for the Vungle publisher SDK (com.vungle.publisher): not the real SDK, written for this project.
package com.vungle.publisher;

/**
 * Callbacks from an ad's play.
 */
public interface EventListener {

    @Deprecated
    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

    void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked);

    void onAdPlayableChanged(boolean isAdPlayable);

    void onAdStart();

    void onAdUnavailable(String reason);
}
