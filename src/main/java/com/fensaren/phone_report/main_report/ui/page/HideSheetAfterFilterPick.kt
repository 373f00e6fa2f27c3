/*
 * Suspends until the given modal bottom sheet is hidden after a filter item is picked.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideSheetAfterFilterPick(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
