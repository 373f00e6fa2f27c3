/*
 * Suspends until the given modal bottom sheet has finished hiding.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

private object HideSheet6 {
    suspend fun hideSheet(state: ModalBottomSheetState): Unit = state.hide()
}
