/*
 * Holds a shadow response only when its client token matches the one the caller is waiting for. A
 * caller sets the expected token before the response can arrive, polls isResponseReceived or
 * getResponseReceived, and then clears both with removeExpectedClientToken.
 */
package com.braberix.api.cloud.infrastructure.aws.listeners

import com.braberix.api.cloud.domain.EventListener
import com.braberix.api.cloud.infrastructure.aws.PubSubMessageListener
import com.braberix.api.cloud.infrastructure.aws.events.ShadowClientTokenMessage
import java.util.concurrent.atomic.AtomicReference

abstract class AwsOperationResponseListener<T : ShadowClientTokenMessage> :
    PubSubMessageListener<T>(),
    EventListener {

    fun getResponseReceived(): T? = responseReceived.get()

    val isResponseReceived: Boolean
        get() = responseReceived.get() != null

    override fun eventReceived(eventName: String, data: String) {
        val messageReceived: T? = responseReceived(topic = eventName, data = data)
        // A message is ignored when no token is expected, when it parses to null, or when its
        // token differs, so responses meant for other requests never overwrite the stored one.
        synchronized(this) {
            if (clientToken != null && messageReceived?.clientToken == clientToken) {
                responseReceived.set(messageReceived)
            }
        }
    }

    /**
     * Clearing the stored response too means a later request never sees a response left over from
     * an earlier one.
     */
    @Synchronized
    fun removeExpectedClientToken() {
        responseReceived.set(null)
        clientToken = null
    }

    @Synchronized
    fun setExpectedClientToken(clientToken: String) {
        this.clientToken = clientToken
    }

    internal var clientToken: String? = null

    /**
     * Kept atomic because events arrive on a different thread from the one that polls.
     */
    internal val responseReceived = AtomicReference<T?>(null)
}
