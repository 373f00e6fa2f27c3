/*
 * Defines the Pusher-only topics as a sealed family, which keeps PusherTopicProvider's when
 * exhaustive. The result and ACK topics require an identifier, while Commands and
 * ConfigurationChanged default to empty and act as single fixed channels.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.cloud.domain.Topic

internal sealed class PusherTopics(identifier: String) : Topic(identifier) {
    internal data class TransactionResultSuccess(
        override val identifier: String
    ) : PusherTopics(identifier)

    internal data class EndOfTransactionACK(
        override val identifier: String
    ) : PusherTopics(identifier)

    internal data class Commands(
        override val identifier: String = ""
    ) : PusherTopics(identifier)

    internal data class ConfigurationChanged(
        override val identifier: String = ""
    ) : PusherTopics(identifier)
}
