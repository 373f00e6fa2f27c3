/*
 * Publishes, subscribes and unsubscribes topic events; start and subscribeEvent suspend, and every
 * call except stop reports a Boolean.
 */
package com.braberix.api.cloud.domain

interface NotificationManager {
    fun sendEvent(topic: Topic, data: String): Boolean
    suspend fun start(): Boolean
    fun stop()
    suspend fun subscribeEvent(topic: Topic, eventListener: EventListener): Boolean
    fun unsubscribeEvent(topic: Topic): Boolean
}
