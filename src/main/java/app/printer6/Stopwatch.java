/*
 * Measures wall-clock milliseconds since the last start, with start, startIfIdle and elapsedMillis
 * serialized on the instance lock.
 */
package app.printer6;

public final class Stopwatch {
    public long startTime = -1;

    public long stopTime = -1;
    public boolean started;

    /**
     * Takes no lock itself; the synchronized callers hold the instance lock. Resetting stopTime
     * makes elapsed time run to the current clock.
     */
    public final void markStart() {
        startTime = System.currentTimeMillis();
        stopTime = -1;
        started = true;
    }

    public final synchronized void start() {
        markStart();
    }

    public final synchronized void startIfIdle() {
        if (started) return;
        markStart();
    }

    public final synchronized long elapsedMillis() {
        // Before any start, startTime is still -1, so the elapsed time is 0.
        if (startTime < 0) {
            return 0;
        } else {
            long endTime = stopTime < 0
                    ? System.currentTimeMillis()
                    : stopTime;
            return endTime - startTime;
        }
    }
}
