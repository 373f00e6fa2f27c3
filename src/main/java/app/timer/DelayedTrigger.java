/*
 * Keeps a fired flag that is set after a delay by a java.util.Timer task, or at once by fire.
 * reset cancels pending tasks and clears the flag.
 */
package app.timer;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.ranges.RangesKt;

public final class DelayedTrigger {
    public volatile boolean fired;
    public Timer timer;

    public DelayedTrigger() {
        this.timer = new Timer();
    }

    public static final void onTimerFired(DelayedTrigger delayedTrigger) {
        delayedTrigger.markFired();
    }

    public final void fire() {
        markFired();
    }

    public final boolean isFired() {
        return this.fired;
    }

    public final void markFired() {
        this.fired = true;
    }

    public final void reset() {
        // A cancelled Timer rejects later schedule calls, so a new one must replace it. Cancelling
        // also drops tasks that have not started, so they cannot set fired after the reset.
        this.timer.cancel();
        this.timer = new Timer();
        this.fired = false;
    }

    /**
     * The task runs on the Timer's own thread. For example, scheduleAfter(500) sets fired about
     * 500 ms later unless reset comes first.
     */
    public final void scheduleAfter(long delayMillis) {
        // the delay is clamped so it is never negative
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                DelayedTrigger.onTimerFired(DelayedTrigger.this);
            }
        }, RangesKt.coerceAtLeast(delayMillis, 0L));
    }
}
