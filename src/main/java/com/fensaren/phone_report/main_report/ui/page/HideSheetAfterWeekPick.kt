/*
 * Suspends until the given modal bottom sheet is hidden after Week is picked.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideSheetAfterWeekPick(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
