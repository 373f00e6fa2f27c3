/*
 * Sends an API acknowledgement event for a request uuid through the NotificationManager, then
 * repeats it once a second later.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.SharedTopics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PusherApiRequestSender(private val notificationManager: NotificationManager, private val coroutineScope: CoroutineScope) {
    suspend fun triggerApiRequestAck(uuid: String){
        val request = SharedTopics.ApiACKRequest(uuid)
        notificationManager.sendEvent(request, "")

        // Send it again after one second
        coroutineScope.launch {
            // The repeat runs in the injected scope, so the function returns after the first send
            // and the repeat is dropped if that scope is cancelled.
            delay(1000)
            notificationManager.sendEvent(request, "")
        }
    }
}
