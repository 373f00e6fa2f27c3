/*
 * A SyncCommand naming one stored transaction, by its TransactionReference, to delete from the
 * given device.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Device
import com.braberix.api.shared.storeandforward.TransactionReference
import com.braberix.api.shared.synceventhandling.SyncCommand

data class DeleteStoredTransactionCommand(val transactionReference: TransactionReference, val device: Device) : SyncCommand
