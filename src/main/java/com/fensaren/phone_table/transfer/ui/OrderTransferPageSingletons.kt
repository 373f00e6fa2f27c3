/*
 * Holds one shared composable lambda that shows a modal sheet host for a given toggle state and
 * height, always on the divider-alt background; as a singleton field, every caller gets the same
 * instance.
 */
package com.fensaren.phone_table.transfer.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.theme.AppColors
import ui.toggle.ModalSheetHost
import ui.toggle.ToggleState

object OrderTransferPageSingletons {
    val ModalSheetHostLambda: @Composable (ToggleState, Dp) -> Unit = { sheetState, height ->
        ModalSheetHost.Host(
            state = sheetState,
            height = height,
            bgColor = AppColors.dividerAlt,
        )
    }
}
