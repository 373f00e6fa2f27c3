/*
 * A SyncCommand that asks for the status of one stored transaction, identified only by its
 * TransactionReference, with no device.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.storeandforward.TransactionReference
import com.braberix.api.shared.synceventhandling.SyncCommand

data class GetSafTransactionStatusCommand(val transactionReference: TransactionReference) : SyncCommand
