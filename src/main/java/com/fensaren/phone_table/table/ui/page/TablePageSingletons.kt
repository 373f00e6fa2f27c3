/*
 * Stores one composable lambda that passes a toggle state and bottom inset on to the modal sheet
 * host. Callers can then share this single function instance.
 */
package com.fensaren.phone_table.table.ui.page

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.theme.AppColors
import ui.toggle.ModalSheetHost
import ui.toggle.ToggleState

internal object TablePageSingletons {
    internal val TablePageLambda: @Composable (ToggleState, Dp) -> Unit = { state, bottom ->
        TablePageContent(state, bottom)
    }

    @Composable
    internal fun TablePageContent(state: ToggleState, bottom: Dp) {
        // The sheet content color is fixed to the theme's dividerAlt; the inset is passed through
        // unchanged.
        ModalSheetHost.Host(toggle = state, bottomInset = bottom, contentColor = AppColors.dividerAlt)
    }
}
