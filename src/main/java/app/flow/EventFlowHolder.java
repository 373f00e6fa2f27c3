/*
 * Holds one process-wide event flow, created once in the static initializer and reachable through
 * either the singleton instance or the static field.
 */
package app.flow;

import kotlinx.coroutines.flow.d1_2;
import kotlinx.coroutines.flow.k1_2;

public final class EventFlowHolder {

    public static final EventFlowHolder instance = new EventFlowHolder();

    public static final int BUFFER_SIZE = 8;

    public static final d1_2 eventFlow;

    static {
        eventFlow = k1_2.b(0, 0, null, 7, null);
    }

    public final d1_2 getEventFlow() {
        return eventFlow;
    }
}
