package com.braberix.api.shared

class FinishReadingThreadRunner(private val force: Boolean) : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as InternalEvents.ReadingThread).finishReadingThread(force) }
}
