// Stand-in for the Vungle publisher SDK (com.vungle.publisher): not the real SDK, written for this project.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The video ad service, without the video: each playAd runs an ad to its end at once and tells
 * the listeners registered when the events are delivered (on the main thread, after the caller's
 * current step) that it started, was viewed through and ended.
 */
public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    private final List<EventListener> listeners = new ArrayList<>();
    private String appId;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public void playAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onAdStart();
                    listener.onVideoView(true, 0, 0);
                    listener.onAdEnd(true, false);
                }
            }
        });
    }

    /** Replaces the registered listeners with these. */
    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void removeEventListeners(EventListener... eventListeners) {
        listeners.removeAll(Arrays.asList(eventListeners));
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
