/*
 * Synchronous command whose only payload is the transaction reference to query.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.synceventhandling.SyncCommand

data class GetTransactionStatusCommand(val transactionReference: String) : SyncCommand
