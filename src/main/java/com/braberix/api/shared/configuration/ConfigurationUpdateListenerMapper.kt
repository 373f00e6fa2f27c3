/*
 * Receives each batch of updated schema params, logs how many arrived, then converts every param
 * and hands the whole batch to the wrapped event in one newConfigurations call.
 */
package com.braberix.api.shared.configuration

import com.braberix.api.shared.Events
import com.braberix.api.shared.Logger
import com.braberix.api.shared.configurations.ConfigParam

/**
 * Adapter that bridges [ParamConfigUpdatesListener]
 * to the [Events.ConfigurationUpdatesEvent] API.
 *
 * This class converts schema ConfigParam instances to typed ConfigurationKeyValuePair instances
 * and forwards them to the delegate event.
 */
class ConfigurationUpdateListenerMapper(
    private val delegateEvent: Events.ConfigurationUpdatesEvent
) : ParamConfigUpdatesListener {

    override fun onConfigParamsUpdated(updatedParams: List<ConfigParam<*>>) {
        Logger.info("ConfigurationUpdateListenerMapper - onConfigParamsUpdated -> forwarding ${updatedParams.size} param(s) to event delegate")
        // map keeps the batch's order and size, so an empty update still reaches the delegate as
        // an empty list.
        delegateEvent.newConfigurations(updatedParams.map { it.toKeyValuePair() })
    }
}
