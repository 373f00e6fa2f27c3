/*
 * Hides a modal bottom sheet; the call returns once the animation has ended.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

private object HideSheet4 {
    suspend fun hideSheet(state: ModalBottomSheetState): Unit = state.hide()
}
