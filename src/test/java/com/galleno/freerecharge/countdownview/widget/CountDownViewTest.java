/*
 * Drives CountDownView on Robolectric's main looper, advancing virtual time with idleFor instead
 * of sleeping, and counts onTimerFinished calls in a field. One test checks the mm:ss text and a
 * single callback at zero; the other checks that stop() before expiry keeps the listener silent.
 */
package com.galleno.freerecharge.countdownview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galleno.freerecharge.countdownview.core.CountDownListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownViewTest {

    /**
     * JUnit builds a new instance per test, so the count starts at 0 in each.
     */
    private int finished;

    @Test
    public void countsDownAndCallsBackOnceAtZero() {
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication());
        view.setListener(new CountDownListener() {
            @Override
            public void onTimerFinished() {
                finished++;
            }
        });
        // 65000 ms is 65 s, one minute and five seconds, so the text reads "01:05".
        view.setInitialTime(65000);
        view.start();
        assertEquals("01:05", view.getText().toString());
        assertTrue(view.isRunning());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // 6 s of virtual time leave 65 − 6 = 59 s.
        assertEquals("00:59", view.getText().toString());
        assertEquals(0, finished);

        // 60 more seconds run past the 59 left; the view must stop at "00:00", not run on, and
        // fire the listener exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("00:00", view.getText().toString());
        assertFalse(view.isRunning());
        assertEquals(1, finished);
    }

    @Test
    public void stopKeepsTheListenerQuiet() {
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication());
        view.setListener(new CountDownListener() {
            @Override
            public void onTimerFinished() {
                finished++;
            }
        });
        view.setInitialTime(3000);
        view.start();
        // Stopped at once, then idled 10 s, well past the 3 s set, so any finish callback still
        // queued would show up as a count of 1.
        view.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(view.isRunning());
        assertEquals(0, finished);
    }
}
