package com.braberix.api.shared

class FirmwareUpdateRequiredRunner(private val url: String) : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as InternalEvents.Updates).firmwareUpdateRequired(url) }
}
