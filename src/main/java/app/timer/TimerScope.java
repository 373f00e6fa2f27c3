/*
 * Gives subclasses a shared job, a scope built from that job, a lock object, an integer state and
 * a DelayedTrigger. The state starts at -1, and each instance gets its own job and trigger.
 */
package app.timer;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class TimerScope {
    public final CompletableJob job;
    public final Object lock;
    public final CoroutineScope scope;
    public int state;
    public final DelayedTrigger timer;

    public TimerScope() {
        CompletableJob newJob;
        newJob = SupervisorKt.SupervisorJob(null);
        this.job = newJob;
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault().plus(newJob));
        this.state = -1;
        this.lock = new Object();
        this.timer = new DelayedTrigger();
    }
}
