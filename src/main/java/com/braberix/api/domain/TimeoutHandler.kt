/*
 * Keeps at most one java.util.Timer per timeout name: activating a name cancels its earlier timer,
 * then schedules an HPTimerTask after the name's delay in milliseconds. Both methods lock the
 * handler, which guards the shared map.
 */
package com.braberix.api.domain

import com.braberix.api.shared.EventHandler

import java.util.HashMap
import java.util.Timer

class TimeoutHandler(private val eventHandler: EventHandler) {

    internal val timers: MutableMap<TimeoutNames, Timer> = HashMap()

    @Synchronized
    fun activateTimer(timer: TimeoutNames) {
        cancelTimer(timer)
        // A cancelled Timer cannot be rescheduled, so each activation makes a new one.
        val timerHP = Timer()
        timerHP.schedule(
            HPTimerTask(
                timer,
                eventHandler
            ),
            timer.value
        )

        timers[timer] = timerHP
    }

    @Synchronized
    fun cancelTimer(timer: TimeoutNames) {
        if(timers.containsKey(timer)){
            timers[timer]?.cancel()
            timers.remove(timer)
        }
    }

}
