package com.braberix.api.shared

class HideMessageRunner(private val message: String) : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as Events.MessageHandling).hideMessage(message) }
}
