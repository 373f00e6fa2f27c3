/*
 * Hides a modal bottom sheet and suspends until its hide animation ends.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

internal object HideSheet1 {
    suspend fun hideSheet(state: ModalBottomSheetState): Unit = state.hide()
}
