/*
 * Exposes one composable lambda that forwards a ToggleState and a bottom padding to ModalSheetHost
 * with the dividerAlt background. As an object val, the lambda is created only once.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

import app.theme.AppColors

import ui.toggle.ModalSheetHost
import ui.toggle.ToggleState

object NewReportPageComposables {

    val sheetLambda: @Composable() ((ToggleState, Dp) -> Unit) = { toggleState, bottomPadding ->
        buildSheetContent(toggleState, bottomPadding)
    }

    @Composable
    private fun buildSheetContent(
        toggleState: ToggleState,
        bottomPadding: Dp,
    ) {
        ModalSheetHost(
            toggleState = toggleState,
            backgroundColor = AppColors.dividerAlt,
            bottomPadding = bottomPadding
        )
    }
}
