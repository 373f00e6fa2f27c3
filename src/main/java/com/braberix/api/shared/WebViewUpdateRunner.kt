/*
 * The Runnable reports the captured success flag to webViewUpdate on a delegate cast to
 * Events.Misc.
 */
package com.braberix.api.shared

class WebViewUpdateRunner(private val success: Boolean) : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable {
        return Runnable { (delegate as Events.Misc).webViewUpdate(success) }
    }
}
