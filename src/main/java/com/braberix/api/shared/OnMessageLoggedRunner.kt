package com.braberix.api.shared

class OnMessageLoggedRunner(private val level: LogLevel,
                            private val message: String) : EventHandler.EventRunner {

    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as Events.OnMessageLogged).onMessageLogged(level, message) }
}
