package com.braberix.api.shared

import com.braberix.api.shared.configuration.ConfigurationKeyValuePair

class NewConfigurationsRunner(private val items: List<ConfigurationKeyValuePair<*>>) : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as Events.ConfigurationUpdatesEvent).newConfigurations(items) }
}
