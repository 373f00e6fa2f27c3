/*
 * Base class for listeners that turn a raw string received on a topic into a typed value.
 * responseReceived logs the payload and hands it to the subclass's parse. When parse gives null,
 * it logs an error naming className and returns null.
 */
package com.braberix.api.cloud.infrastructure.aws

import com.braberix.api.shared.Logger

abstract class PubSubMessageListener<T> {

    abstract val className: String

    fun responseReceived(topic: String, data: String): T? {
        Logger.info("Topic: $topic -> Message received: $data")

        val message = parse(data)
        return when (message) {
            null -> {
                Logger.error("Topic: $topic -> The message cannot be converted to $className: $data")
                null
            }
            else -> {
                Logger.info("Message parsed successfully")
                message
            }
        }
    }

    /**
     * Returning null marks the payload as unparseable.
     */
    abstract fun parse(data: String): T?

}
