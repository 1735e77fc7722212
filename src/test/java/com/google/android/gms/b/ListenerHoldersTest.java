/*
 * Checks that clearing an aj tracker turns away a notification already queued on one of its ai
 * holders. The holder is made for the main looper and handed a notifier, and the tracker is
 * cleared before that looper runs. Only the notifier's no-argument callback, which adds "cleared",
 * is then heard, never "notified".
 */
package com.google.android.gms.b;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Listener holders made through a tracker are cleared with it. */
@RunWith(RobolectricTestRunner.class)
public class ListenerHoldersTest {

    @Test
    public void clearingTheTrackerTurnsQueuedNotificationsAway() {
        final List<String> heard = new ArrayList<>();
        aj holders = new aj();
        ai<List<String>> holder = holders.a(heard, Looper.getMainLooper(), "heard");
        holder.a(new ai.c<List<String>>() {
            public void a() {
                heard.add("cleared");
            }

            public void a(List<String> listener) {
                listener.add("notified");
            }
        });
        holders.a();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("cleared"), heard);
    }
}
