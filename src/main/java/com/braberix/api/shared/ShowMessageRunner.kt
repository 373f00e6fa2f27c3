/*
 * Builds a Runnable that passes a possibly null message, its dismissible flag and its duration to
 * a MessageHandling delegate.
 */
package com.braberix.api.shared

class ShowMessageRunner(private val message: String, private val dismissible: Boolean,private val duration: Int)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as Events.MessageHandling).showMessage(message,dismissible,duration)
    }
}
