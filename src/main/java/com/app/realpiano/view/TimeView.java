/*
 * Shows elapsed uptime since start() as m:ss. The tick Runnable reformats the text and reposts
 * itself every second through the view's handler, and stop removes the pending tick.
 */
package com.app.realpiano.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time since start() as m:ss, updated every second until stop().
 */
public class TimeView extends TextView {
    private long startTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Whole seconds since start, e.g. 125000 ms gives 125 s, shown as "2:05".
            long seconds = (SystemClock.uptimeMillis() - startTime) / 1000;
            setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            // Reposts itself, so the chain runs until stop or the next start removes it.
            postDelayed(this, 1000);
        }
    };

    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Removes any earlier chain, so a restart does not leave two ticks running.
        removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        // Runs once at once, so "0:00" appears without waiting a second.
        tick.run();
    }

    public void stop() {
        removeCallbacks(tick);
    }
}
