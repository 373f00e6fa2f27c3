/*
 * Bridges CustomDataCallback to a channel, launching one coroutine in the given scope per resume
 * to send the data.
 */
package com.braberix.api.cloud.domain

import com.braberix.api.shared.CustomData
import com.braberix.api.shared.CustomDataCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class CustomDataCallbackImpl(
    private val channel: Channel<CustomData>,
    private val coroutineScope: CoroutineScope
): CustomDataCallback {

    override fun resume(customData: CustomData) {
        // Returns at once; the launched coroutine suspends in send until the channel accepts the
        // value.
        coroutineScope.launch {
            channel.send(customData)
        }
    }
}
