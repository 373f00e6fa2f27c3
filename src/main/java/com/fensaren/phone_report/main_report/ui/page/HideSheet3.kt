/*
 * Suspends while the given modal bottom sheet animates to its hidden state.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

private object HideSheet3 {
    suspend fun hideSheet(state: ModalBottomSheetState): Unit = state.hide()
}
