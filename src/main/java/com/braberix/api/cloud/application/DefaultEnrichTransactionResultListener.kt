/*
 * Turns an end-of-transaction event into an enrichedTransactionResult call on the given
 * EventHandler. The result passes through unchanged and the device is dropped.
 */
package com.braberix.api.cloud.application

import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Events
import com.braberix.api.shared.TransactionResult

class DefaultEnrichTransactionResultListener (private val eventHandler: EventHandler) : Events.EndOfTransaction {
  override fun endOfTransaction(result: TransactionResult, device: Device) {
    eventHandler.enrichedTransactionResult(result)
  }
}
