/*
 * Measures wall-clock milliseconds from the last start. A value of -1 in startTime or stopTime
 * means unset.
 */
package app.timer;

public final class Stopwatch {
    public boolean started;
    public long startTime = -1;
    public long stopTime = -1;

    public final void startTimer() {
        this.startTime = System.currentTimeMillis();
        this.stopTime = -1;
        this.started = true;
    }

    public final synchronized long elapsedMillis() {
        long end;
        long start = this.startTime;
        // The stopwatch was never started, so the elapsed time is zero.
        if (start < 0) {
            return 0;
        }
        end = this.stopTime;
        // The stopwatch is still running, so it measures up to now. For example, a start at 1000
        // with now at 1500 gives 500.
        if (end < 0) {
            end = System.currentTimeMillis();
        }
        return end - start;
    }

    public final synchronized void restart() {
        startTimer();
    }

    /**
     * The first start time is kept, while restart always overwrites it.
     */
    public final synchronized void startIfNotStarted() {
        if (!this.started) {
            startTimer();
        }
    }
}
