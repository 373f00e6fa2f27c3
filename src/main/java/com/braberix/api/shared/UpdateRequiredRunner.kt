/*
 * The Runnable calls updateRequired on a delegate cast to InternalEvents.Updates, and it captures
 * no state.
 */
package com.braberix.api.shared

class UpdateRequiredRunner : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable {
        return Runnable { (delegate as InternalEvents.Updates).updateRequired() }
    }
}
