/*
 * Counts down against a fixed end time on the monotonic elapsedRealtime clock. start sets endTime,
 * and each run of ticker recomputes the time left from it, so late ticks don't add up to drift.
 * ticker reposts itself on a main-looper Handler until the time is used up, then clears running
 * and calls the listener.
 */
package com.galleno.freerecharge.countdownview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.galleno.freerecharge.countdownview.core.CountDownListener;

import java.util.Locale;

/**
 * Shows the time left as mm:ss, counting down once a second from the time given to
 * setInitialTime, and tells its listener when it reaches zero.
 */
public class CountDownView extends TextView {
    private static final long TICK = 1000;

    /**
     * Main looper, so ticker and its setText run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountDownListener listener;
    private long initialTime;
    private long endTime;
    private boolean running;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            // running is cleared before the listener runs, so the listener sees the timer stopped
            // and may call start again.
            if (left <= 0) {
                running = false;
                showTime(0);
                if (listener != null) {
                    listener.onTimerFinished();
                }
            } else {
                showTime(left);
                // Waits a second at most, and no longer than what is left: with 350 ms left, the
                // next run lands on zero.
                handler.postDelayed(this, Math.min(TICK, left));
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        showTime(0);
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the time to count down from, in milliseconds, and shows it.
     */
    public void setInitialTime(long millis) {
        // Only the next start uses this value; a running countdown keeps its end time, though the
        // new value shows until the next tick.
        initialTime = millis;
        showTime(millis);
    }

    public void start() {
        // Removes any pending tick first, so a second start doesn't run two tickers.
        handler.removeCallbacks(ticker);
        endTime = SystemClock.elapsedRealtime() + initialTime;
        running = true;
        showTime(initialTime);
        // With an initial time of 0, the ticker runs at once and finishes.
        handler.postDelayed(ticker, Math.min(TICK, initialTime));
    }

    public void stop() {
        handler.removeCallbacks(ticker);
        // Leaves the last shown time on screen.
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    private void showTime(long millis) {
        // Rounds up to whole seconds, so 61001 ms shows "01:02" and 1 ms shows "00:01". Minutes
        // aren't capped, so 3600 s shows "60:00".
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }
}
