/*
 * Produces a transactions report from the queen helper's count and sum APIs. invoke checks that
 * both are present, then launches a coroutine on the injected scope that tracks analytics, builds
 * the report with ReportFactory and delivers it through EventHandler.reportResult. The returned
 * start result only says the job was launched, with empty reference fields.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.analytics.QueenHelper
import com.braberix.api.operationinitializer.commands.TransactionReportCommand
import com.braberix.api.shared.Device
import com.braberix.api.shared.DeviceStatus
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TypeOfResult
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.ActionEvent
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.transactions.report.ReportFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TransactionReportInitializer(
    private val queenHelper: QueenHelper,
    private val coroutineScope: CoroutineScope
) : SyncCommandHandler<TransactionReportCommand> {

    @Throws(VerificationException.QueenIsNotInitializedVerification::class)
    override operator fun invoke(eventPayload: TransactionReportCommand): OperationStartResult {
        // Reading both APIs into locals lets the null check smart-cast them and gives the
        // coroutine the same non-null values, even if the helper's fields change later.
        val countApi = queenHelper.countApi
        val sumApi = queenHelper.sumApi

        // If either API is null, nothing is launched and the exception reaches the caller.
        if (countApi == null || sumApi == null) {
            throw VerificationException.QueenIsNotInitializedVerification
        } else {
            coroutineScope.launch {
                Analytics.track(ActionEvent("get_transactions_report"))
                val report = ReportFactory(countApi, sumApi).getReport(eventPayload.configuration)
                EventHandler.getInstance().reportResult(TypeOfResult.REPORT, report, DeviceStatus(), Device())
            }
        }
        return OperationStartResult(true, "", "")
    }
}
