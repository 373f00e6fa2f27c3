/*
 * Shows a modal bottom sheet by handing its state to the showSheet function in talmero.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

private object AddButton {
    suspend fun showSheet(state: ModalBottomSheetState): Unit =
        com.fensaren.talmero.ui.view.showSheet(state)
}
