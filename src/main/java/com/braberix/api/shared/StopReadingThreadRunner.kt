/*
 * Builds a Runnable that tells a ReadingThread delegate to stop its reading thread.
 */
package com.braberix.api.shared

class StopReadingThreadRunner : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as InternalEvents.ReadingThread).stopReadingThread()
    }
}
