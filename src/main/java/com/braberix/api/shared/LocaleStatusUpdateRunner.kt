package com.braberix.api.shared

class LocaleStatusUpdateRunner(private val locale: String) : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as Events.LocaleEvent).localeStatusUpdate(locale) }
}
