/*
 * Runs when an armed timeout expires and reacts through the event handler: every timeout resets
 * the writing thread, and an INITIALISATION timeout also finishes the reading thread. Each task is
 * bound to one TimeoutNames value, fixed at construction.
 */
package com.braberix.api.domain

import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import java.util.ConcurrentModificationException
import java.util.TimerTask

/**
 * Base object for the frame timer, act as a passive object
 */
class HPTimerTask constructor(private val timer: TimeoutNames,
                              private val eventHandler: EventHandler) : TimerTask() {

    /**
     * Function called by the TimerTask when the stipulated time has finished. It resets the writing thread and,
     * on an initialisation timeout, finishes the reading thread
     */
    override fun run() {
        try {
            // We reset the writing mechanism
            eventHandler.resetWritingThread()

            // Only the initialisation timeout ends reading, passing false to finishReadingThread;
            // any other timeout only lets writing restart.
            if (timer == TimeoutNames.INITIALISATION) {
                // the first timeout it will finish the process
                Logger.full("activateTimer: Timeout")
                eventHandler.finishReadingThread(false)
                return
            }
        } catch (e: ConcurrentModificationException) {
            // A ConcurrentModificationException from the handler is logged and swallowed, so it
            // never escapes into the Timer thread, where an uncaught exception would stop that
            // Timer.
            Logger.full("Unable to cancel timer due to concurrent usage.")
        }
    }
}
