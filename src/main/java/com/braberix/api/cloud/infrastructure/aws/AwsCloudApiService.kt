/*
 * Starts the cloud service by subscribing listeners to shadow and command topics and then syncing
 * the device shadow. The get-accepted and get-rejected listeners are subscribed first. Only if
 * both succeed does a shadow status check run alongside four more subscriptions. Any failed
 * subscription unsubscribes the base class's topics and makes startup return false. The shadow
 * result decides the final outcome: an out-of-sync shadow gets an update using the same client
 * token.
 */
package com.braberix.api.cloud.infrastructure.aws

import com.braberix.api.cloud.domain.CloudApiService
import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.SharedTopics
import com.braberix.api.cloud.infrastructure.aws.exceptions.ShadowOutOfSync
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result
import java.util.UUID
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class AwsCloudApiService(device: Device,
                         eventHandler: EventHandler,
                         notificationManager: NotificationManager,
                         currentTransactionHandler: CurrentTransactionHandler,
                         internal val shadowStateSynchronizer: ShadowStateSynchronizer,
                         internal val awsSubscriptionTopicsGetter: AwsSubscriptionTopicsGetter) : CloudApiService(device, eventHandler, notificationManager, currentTransactionHandler, awsSubscriptionTopicsGetter) {

    companion object {
        const val MESSAGE_DELIVERY_RETRIES = 40
        const val MESSAGE_DELIVERY_TIMEOUT: Long = 20000
    }

    /**
     * Both subscriptions run at the same time, and the result is true only when both report
     * success. If either throws, awaitAll rethrows the exception and coroutineScope cancels the
     * other subscription.
     */
    private suspend fun subscribeToGetterListeners(): Boolean = coroutineScope {
        val subscribeToAccepted = async { notificationManager.subscribeEvent(AwsTopics.GetAccepted(), awsSubscriptionTopicsGetter.awsAcceptedGetListener) }
        val subscribeToRejected = async { notificationManager.subscribeEvent(AwsTopics.GetRejected(), awsSubscriptionTopicsGetter.awsRejectedGetListener) }
        awaitAll(subscribeToAccepted, subscribeToRejected)
        return@coroutineScope subscribeToAccepted.await() && subscribeToRejected.await()
    }

    /**
     * Turns the synchronizer's Result into a Boolean and logs the exception on failure, so the
     * caller only sees whether the update went through.
     */
    private suspend fun updateShadow(shadowVersion: Int, clientToken: String): Boolean {
        val result = shadowStateSynchronizer.updateShadowOutOfSync(shadowVersion, clientToken)

        return when(result) {
            is Result.Success -> {
                Logger.info("Shadow updated successfully")
                true
            }
            is Result.Error -> {
                Logger.info("Cannot update shadow, exception=${result.exception}")
                false
            }
        }
    }

    override suspend fun startService(): Boolean = coroutineScope {
        // This runs before anything else, so if it fails no shadow check or other subscription is
        // started.
        if (!subscribeToGetterListeners()) {
            unsubscribeEvents(subscriptionTopics)
            return@coroutineScope false
        }

        // One random token is shared by the status check and any later updateShadow call, so both
        // requests carry the same client token.
        val s = UUID.randomUUID().toString()
        val shadowSynchronizationResult = async { shadowStateSynchronizer.checkIdleAndIdleShadowStatus(s)}
        val subscribeToAcceptedUpdate = async { notificationManager.subscribeEvent(AwsTopics.UpdateAccepted(), awsSubscriptionTopicsGetter.awsAcceptedUpdateListener) }
        val subscribeToRejectedUpdate = async { notificationManager.subscribeEvent(AwsTopics.UpdateRejected(), awsSubscriptionTopicsGetter.awsRejectedUpdateListener) }
        val subscribeToCommand = async { notificationManager.subscribeEvent(AwsTopics.CommandSubscription(), awsSubscriptionTopicsGetter.awsCommandListener)}
        val subscribeToFinancial = async { notificationManager.subscribeEvent(SharedTopics.FinancialOperation(), awsSubscriptionTopicsGetter.financialEventListener)}

        // Waits for all five jobs. If one of them throws, the others are cancelled and the
        // exception leaves startService instead of it returning false.
        awaitAll(shadowSynchronizationResult, subscribeToAcceptedUpdate, subscribeToRejectedUpdate, subscribeToCommand, subscribeToFinancial)

        // The subscriptions are checked in this order, and the first failure wins. In that case
        // the shadow check's result is ignored even if it succeeded.
        if (!subscribeToAcceptedUpdate.await()) {
            unsubscribeEvents(subscriptionTopics)
            return@coroutineScope false
        }
        if (!subscribeToRejectedUpdate.await()) {
            unsubscribeEvents(subscriptionTopics)
            return@coroutineScope false
        }
        if (!subscribeToCommand.await()) {
            unsubscribeEvents(subscriptionTopics)
            return@coroutineScope false
        }
        if (!subscribeToFinancial.await()) {
            unsubscribeEvents(subscriptionTopics)
            return@coroutineScope false
        }

        return@coroutineScope when(val result = shadowSynchronizationResult.await()) {
            is Result.Success -> {
                true
            }
            is Result.Error -> {
                // An out-of-sync shadow is brought up to date with the reported version
                if (result.exception is ShadowOutOfSync) {
                    // The update's Boolean becomes the startup result. For example, if every
                    // subscription succeeded but the update is rejected, startService returns
                    // false.
                    updateShadow(result.exception.shadowVersion, clientToken = s)
                } else {
                    Logger.info("Cannot update shadow status, exception=${result.exception}")
                    unsubscribeEvents(subscriptionTopics)
                    return@coroutineScope false
                }
            }
        }
    }
}
