/*
 * Hides a modal bottom sheet, suspending until its hide animation ends.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

private object HideSheet5 {
    suspend fun hideSheet(state: ModalBottomSheetState): Unit = state.hide()
}
