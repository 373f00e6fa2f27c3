/*
 * Pusher-backed cloud API service that adds its startup and shutdown order to the base
 * CloudApiService.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.cloud.domain.CloudApiService
import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger

class PusherCloudApiService(
    device: Device,
    private val cloudEotStorage: CloudEndOfTransactionStorage,
    eventHandler: EventHandler,
    notificationManager: NotificationManager,
    currentTransactionHandler: CurrentTransactionHandler,
    pusherSubscriptionTopicsGetter: PusherSubscriptionTopicsGetter
) : CloudApiService(
    device, eventHandler, notificationManager, currentTransactionHandler, pusherSubscriptionTopicsGetter
) {

    /**
     * Returns false without subscribing when the notification manager fails to start. Otherwise
     * the result is whether subscribing to the fetched topics succeeded, so topics are only
     * requested once the manager is running.
     */
    override suspend fun startService(): Boolean {
        bringSdkProcessToForeground()
        if (!notificationManager.start()) {
            Logger.error("CLOUD - Failed to start notification manager")
            return false
        }
        val topics = subscriptionTopics
        return subscribeToTopics(topics)
    }

    override fun stopService() {
        // Base shutdown runs first. The end-of-transaction storage then has its channel set to
        // null, so it no longer holds the channel after the service stops.
        super.stopService()
        cloudEotStorage.setChannel(null)
    }
}
