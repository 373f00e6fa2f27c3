/*
 * Gives subclasses a shared job, a scope built from that job, a lock object, an integer state and
 * a DelayedTrigger. The state starts at -1, and each instance gets its own job and trigger.
 */
package app.timer;

import xl.a0_2;
import xl.b1_2;
import xl.o0_2;
import xl.p0_2;
import xl.s2_2;

public abstract class TimerScope {
    public final a0_2 job;
    public final Object lock;
    public final o0_2 scope;
    public int state;
    public final DelayedTrigger timer;

    public TimerScope() {
        a0_2 newJob;
        newJob = s2_2.b(null, 1, null);
        this.job = newJob;
        this.scope = p0_2.a(b1_2.a().plus(newJob));
        this.state = -1;
        this.lock = new Object();
        this.timer = new DelayedTrigger();
    }
}
