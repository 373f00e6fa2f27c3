/*
 * Base for cloud services, holding the device, event handler, notification manager and transaction
 * state that subclasses use; subclasses supply startService. Topics are fetched from
 * subscriptionTopicsGetter on every read, subscribeToTopics registers them all-or-nothing, and
 * stopService unsubscribes them before stopping the manager.
 */
package com.braberix.api.cloud.domain

import android.content.Context
import android.os.PowerManager
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger

abstract class CloudApiService(
    internal val device: Device,
    internal val eventHandler: EventHandler,
    internal val notificationManager: NotificationManager,
    internal val currentTransactionHandler: CurrentTransactionHandler,
    internal val subscriptionTopicsGetter: SubscriptionTopicsGetter,
) : CloudService {

    init {
        Logger.info("CLOUD - CloudApiService constructor")
    }

    /**
     * Resolved on each access, so it is null whenever the application provider has no context.
     */
    internal val context: Context?
        get() = ApplicationProvider.getApplicationContext()

    val subscriptionTopics: Map<Topic, EventListener>
        get() = subscriptionTopicsGetter.get()

    private var wakeLock: PowerManager.WakeLock? = null

    internal fun bringSdkProcessToForeground() {
        // Holds one partial wake lock so the CPU keeps running until stopService releases it; a
        // missing context or power service makes this a no-op.
        val powerManager = context?.getSystemService(Context.POWER_SERVICE) as PowerManager?
        powerManager?.run {
            val tag = "appname::MyCpuLock"
            val wakeLock = this@CloudApiService.wakeLock
                ?: this.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag).also { this@CloudApiService.wakeLock = it }
            wakeLock?.run {
                if (!isHeld) {
                    acquire()
                    Logger.info("CLOUD - CPU lock held = $isHeld")
                }
            }
        }
    }

    override fun isBusy(): Boolean {
        // Busy means the transaction handler currently holds an operation.
        return currentTransactionHandler.transactionIsBeingProcessing()
    }

    override fun stopService() {
        // Reads subscriptionTopics again here, so it unsubscribes whatever the getter returns now,
        // and does so before the manager is stopped; the CPU lock is then released.
        unsubscribeEvents(subscriptionTopics)
        notificationManager.stop()
        wakeLock?.takeIf { it.isHeld }?.release()
    }

    internal suspend fun subscribeToTopics(topics: Map<Topic, EventListener>): Boolean {
        val subscribeSuccessTopic = mutableMapOf<Topic, EventListener>()
        topics.forEach {
            val subscribeSuccess = notificationManager.subscribeEvent(it.key, it.value)
            if (subscribeSuccess) {
                subscribeSuccessTopic[it.key] = it.value
            }
        }

        // Rolls back partial success: with 3 topics of which 2 subscribed, those 2 are
        // unsubscribed and false is returned.
        return if (subscribeSuccessTopic.size != topics.size) {
            subscribeSuccessTopic.forEach {
                notificationManager.unsubscribeEvent(it.key)
            }
            Logger.info("CLOUD - Failed to subscribe to all topics")
            false
        } else {
            true
        }
    }

    internal fun unsubscribeEvents(topics: Map<Topic, EventListener>) {
        // An exception ends the loop and is swallowed here, so this call does not throw.
        runCatching {
            topics.forEach {
                notificationManager.unsubscribeEvent(it.key)
            }
        }.onFailure {
            // not expected
        }
    }
}
