/*
 * Opens a modal bottom sheet; the work is done by the showSheet function in talmero.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

private object NotificationFromDealerCard {
    suspend fun showSheet(state: ModalBottomSheetState): Unit =
        com.fensaren.talmero.ui.view.showSheet(state)
}
