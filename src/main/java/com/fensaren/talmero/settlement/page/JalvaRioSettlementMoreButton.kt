/*
 * Shows a "more" text action inside a row once the view model's load state is Completed; tapping
 * it raises the flag that opens the more dialog.
 */
package com.fensaren.talmero.settlement.page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.settlement.view_model.JalvaRioSettlementViewModel

class JalvaRioSettlementMoreButton(
    private val viewModel: JalvaRioSettlementViewModel
) : @Composable
(RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) = with(scope) {
        // 更多
        if (viewModel.loadState.value == LoadState.Completed) {
            // Until loading completes nothing is drawn, so the row has no placeholder for this
            // action.
            Text(
                stringResource(com.fensaren.talmero.R.string.common_more),
                modifier = Modifier.clickableNoIndication {
                    // Only sets state; the dialog appears wherever this flag is observed.
                    viewModel.showMoreDialog.value = true
                },
                style = AppTypography.actionTextStyle.copy(color = AppColors.colorPrimary)
            )
        }
    }
}
