/*
 * The Runnable forwards the captured unattended-mode flag to an UnattendedModeEvent delegate, and
 * any other delegate type fails the cast.
 */
package com.braberix.api.shared

class UnattendedModeStatusUpdateRunner(private val status: Boolean) : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable {
        return Runnable { (delegate as Events.UnattendedModeEvent).unattendedModeStatusUpdate(status) }
    }
}
