package app.printer6;

/**
 * Run flag of a port's receive loop: start() before the loop is launched, stop() ends it at its
 * next poll.
 */
public final class ReceiveState {
    private volatile boolean stopped;

    public void start() {
        stopped = false;
    }

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
