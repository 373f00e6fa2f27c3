/*
 * Returns a Runnable that tells an InternalEvents.Updates delegate that the configuration must be
 * updated; it carries no data.
 */
package com.braberix.api.shared

class ConfigUpdateRequiredRunner : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as InternalEvents.Updates).configUpdateRequired() }
}
