/*
 * Builds a Runnable that tells a WritingThread delegate to stop its writing thread.
 */
package com.braberix.api.shared

class StopWritingThreadRunner : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as InternalEvents.WritingThread).stopWritingThread()
    }
}
