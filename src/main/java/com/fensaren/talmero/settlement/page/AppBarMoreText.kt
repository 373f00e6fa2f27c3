/*
 * Renders a tappable "more" label in the settlement app bar. Tapping it runs SetFlagTrueAction,
 * which raises the view model's warning-dialog flag.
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
import com.fensaren.talmero.R
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.settlement.view_model.SettlementViewModel

/**
 * Implements the composable RowScope lambda type directly, so an instance can be passed wherever
 * RowScope content is expected.
 */
internal class AppBarMoreText(private val viewModel: SettlementViewModel) : @Composable (RowScope.() -> Unit) {

    @Composable
    override fun invoke(p1: RowScope) {
        // Any other load state renders nothing, so the warning cannot be opened before loading
        // completes.
        if (viewModel.loadState.value == LoadState.Completed) {
            Text(
                modifier = Modifier.clickableNoIndication(
                    onClick = SetFlagTrueAction(viewModel)
                ),
                text = stringResource(R.string.common_more),
                style = AppTypography.textStyle.copy(
                    color = AppColors.colorPrimary,
                ),
            )
        }
    }

}
