/*
 * Builds a Runnable that asks a WritingThread delegate to reset its writing thread.
 */
package com.braberix.api.shared

class ResetWritingThreadRunner : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as InternalEvents.WritingThread).resetWritingThread()
    }
}
