/*
 * Suspends until the given modal bottom sheet is hidden after a refresh.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideSheetAfterRefresh(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
