/*
 * Periodically calls channel.trigger with the client-inactivity name and empty data once enough idle
 * time accumulates. A single coroutine in the given scope repeats checkInactivity, and reset()
 * zeroes the counter whenever activity occurs. start() and stop() manage that coroutine.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.shared.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.pusher.client.channel.PrivateChannel

class InactivityMonitor(private val scope: CoroutineScope, private val channel: PrivateChannel) {
    companion object {
        const val INACTIVITY_CHECKING_TIME = 1200000L // 20min
        const val MINUTES_WITHOUT_ACTIVITY = 20L
        const val INACTIVITY_TIMEOUT = 60L // 60 minutes
    }

    /**
     * Idle minutes counted so far, in steps of MINUTES_WITHOUT_ACTIVITY.
     */
    internal var lastActivity = 0L
    private var job: Job? = null

    /* Every 20 min increment inactivity 20 minutes.
     * If inactivity is higher than 60 minutes then trigger an event
     * to the server, reset inactivity to 0 and continue...
     */
    internal suspend fun checkInactivity() {
        // The first check runs immediately on start, so without reset the counter reads 20, 40,
        // 60, then 80 at the fourth check, about 60 minutes in. Only 80 exceeds the timeout.
        lastActivity += MINUTES_WITHOUT_ACTIVITY
        if (lastActivity > INACTIVITY_TIMEOUT) {
            Logger.info("CLOUD - Inactivity detected, sending message to the server")
            channel.trigger("client-inactivity", "")
            lastActivity = 0
        }
        delay(INACTIVITY_CHECKING_TIME)
    }

    fun reset() {
        lastActivity = 0
    }

    fun start() {
        // Guarding on null makes repeated start calls launch a single loop. stop() clears the job
        // so a later start can relaunch it.
        if (job == null) {
            job = scope.launch {
                while (true) {
                    checkInactivity()
                }
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
