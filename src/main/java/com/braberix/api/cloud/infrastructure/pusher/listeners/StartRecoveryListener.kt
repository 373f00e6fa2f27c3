/*
 * On any event, and ignoring both its name and its data, resets the recovery loop kept in
 * CloudEndOfTransactionStorage.
 */
package com.braberix.api.cloud.infrastructure.pusher.listeners

import com.braberix.api.cloud.domain.EventListener
import com.braberix.api.cloud.infrastructure.pusher.CloudEndOfTransactionStorage

class StartRecoveryListener(private val cloudEndOfTransactionStorage: CloudEndOfTransactionStorage) : EventListener {
    override fun eventReceived(eventName: String, data: String) {
        cloudEndOfTransactionStorage.resetRecoveryLoop()
    }
}
