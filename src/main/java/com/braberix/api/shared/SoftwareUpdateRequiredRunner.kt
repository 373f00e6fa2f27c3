/*
 * Builds a Runnable that passes the stored URL to an Updates delegate's softwareUpdateRequired.
 */
package com.braberix.api.shared

class SoftwareUpdateRequiredRunner(private val url: String)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as InternalEvents.Updates).softwareUpdateRequired(url)
    }
}
