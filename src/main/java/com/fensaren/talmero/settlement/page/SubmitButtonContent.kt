/*
 * Draws the full-width large button that ends the batch settlement. A click hands off to
 * SubmitSettlementAction, which checks the device and the transactions before settlement starts.
 */
package com.fensaren.talmero.settlement.page

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.R
import com.fensaren.talmero.settlement.view_model.SettlementViewModel
import com.fensaren.talmero.ui.view.ButtonSize

internal class SubmitButtonContent(
    private val viewModel: SettlementViewModel,
    private val activity: Activity,
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        CommonButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.end_batch_settlement),
            size = ButtonSize.Large,
            enable = viewModel.unSettledTransactions.isNotEmpty(),
            onClick = SubmitSettlementAction(
                viewModel = viewModel,
                activity = activity,
            )
        )
    }

}
