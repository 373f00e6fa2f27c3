/*
 * Synchronous command wrapping the configuration used to request a transaction report.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.ReportConfiguration
import com.braberix.api.shared.synceventhandling.SyncCommand

internal data class TransactionReportCommand(val configuration: ReportConfiguration) : SyncCommand
