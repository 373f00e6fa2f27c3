/*
 * Builds a Runnable that tells a ReadingThread delegate to start its reading thread.
 */
package com.braberix.api.shared

class StartReadingThreadRunner : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as InternalEvents.ReadingThread).startReadingThread()
    }
}
