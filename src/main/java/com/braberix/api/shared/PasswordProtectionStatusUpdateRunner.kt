package com.braberix.api.shared

class PasswordProtectionStatusUpdateRunner(private val status: Boolean) : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as Events.PasswordProtectionEvent).passwordProtectionStatusUpdate(status) }
}
