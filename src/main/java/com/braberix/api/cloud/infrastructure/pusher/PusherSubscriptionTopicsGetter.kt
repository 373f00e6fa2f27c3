/*
 * Builds the fixed table of topics to subscribe to, each paired with the listener that handles
 * events arriving on it. Three topics come from SharedTopics and two from PusherTopics. Each call
 * builds a new map holding new topic instances.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.cloud.domain.EventListener
import com.braberix.api.cloud.domain.SharedTopics
import com.braberix.api.cloud.domain.SubscriptionTopicsGetter
import com.braberix.api.cloud.domain.Topic
import com.braberix.api.cloud.infrastructure.pusher.listeners.ConfigurationChangedListener
import com.braberix.api.cloud.infrastructure.pusher.listeners.PingListener
import com.braberix.api.cloud.infrastructure.pusher.listeners.PusherCommandListener
import com.braberix.api.cloud.infrastructure.pusher.listeners.PusherFinancialEventListener
import com.braberix.api.cloud.infrastructure.pusher.listeners.StartRecoveryListener

class PusherSubscriptionTopicsGetter(
    private val pusherFinancialEventListener: PusherFinancialEventListener,
    private val pinListener: PingListener,
    private val startRecoveryListener: StartRecoveryListener,
    private val pusherCommandListener: PusherCommandListener,
    private val configurationChangedListener: ConfigurationChangedListener
) : SubscriptionTopicsGetter {

    override fun get(): Map<Topic, EventListener> {
        // Commands() and ConfigurationChanged() take their default empty identifier.
        // PusherTopicProvider therefore turns them into the bare names "client-event-commands" and
        // "client-event-configurationChanged". Because PusherTopics are data classes, equal
        // identifiers give equal map keys.
        return mapOf(
            SharedTopics.FinancialOperation() to pusherFinancialEventListener,
            SharedTopics.DeviceIsListening() to pinListener,
            SharedTopics.Recovery() to startRecoveryListener,
            PusherTopics.Commands() to pusherCommandListener,
            PusherTopics.ConfigurationChanged() to configurationChangedListener
        )
    }
}
