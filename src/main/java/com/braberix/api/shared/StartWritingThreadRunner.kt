/*
 * Builds a Runnable that tells a WritingThread delegate to start its writing thread.
 */
package com.braberix.api.shared

class StartWritingThreadRunner : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as InternalEvents.WritingThread).startWritingThread()
    }
}
