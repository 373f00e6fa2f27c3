/*
 * Click handler that checks preconditions before settlement. It shows a message and stops if the
 * device serial is blank or hasAuthTransaction reports an auth transaction; otherwise it calls
 * clickBatchSettlement.
 */
package com.fensaren.talmero.settlement.page

import android.app.Activity
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.change_schedule.model.hasAuthTransaction
import com.fensaren.talmero.R
import com.fensaren.talmero.settlement.view_model.SettlementViewModel

internal class SubmitSettlementAction(
    private val viewModel: SettlementViewModel,
    private val activity: Activity,
) : (() -> Unit) {

    override fun invoke() {
        // Checked first, so when both problems are present only the connect-device message
        // appears.
        if (viewModel.deviceSn.value.isBlank()) {
            viewModel.resultMessage.value = StringUtils.getString(R.string.phone_please_connect_the_pax)
            return
        }

        if (viewModel.unSettledTransactions.hasAuthTransaction()) {
            viewModel.resultMessage.value = StringUtils.getString(R.string.need_old_version_batch)
            return
        }

        viewModel.clickBatchSettlement(activity)
    }

}
