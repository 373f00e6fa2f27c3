/*
 * A SyncCommand asking to forward stored transactions for one terminal ID.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.synceventhandling.SyncCommand

data class ForwardStoredTransactionsCommand(val terminalID: String) : SyncCommand
