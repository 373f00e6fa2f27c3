/*
 * Hides a modal bottom sheet, suspending the caller until the animation completes.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

private object HideSheet2 {
    suspend fun hideSheet(state: ModalBottomSheetState): Unit = state.hide()
}
