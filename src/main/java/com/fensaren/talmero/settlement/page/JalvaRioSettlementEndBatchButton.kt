/*
 * Renders the full-width end-of-batch button, disabled while the view model holds no unsettled
 * transactions; a tap only sets the view model's flag for the end-batch dialog, so settlement
 * itself is left to whatever reacts to that flag.
 */
package com.fensaren.talmero.settlement.page

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.R
import com.fensaren.talmero.settlement.view_model.JalvaRioSettlementViewModel
import com.fensaren.talmero.ui.view.ButtonSize

class JalvaRioSettlementEndBatchButton(
    private val viewModel: JalvaRioSettlementViewModel
) : @Composable
(() -> Unit) {

    @Composable
    override fun invoke() {
        // 日终结算按钮
        CommonButton(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(R.string.end_batch_settlement),
            buttonSize = ButtonSize.Large,
            enabled = viewModel.unsettledTransactions.isNotEmpty(),
            onclick = {
                viewModel.showEndBatchDialog.value = true
            }
        )
    }
}
