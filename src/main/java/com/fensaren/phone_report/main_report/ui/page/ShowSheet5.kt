/*
 * Opens a modal bottom sheet through the showSheet function in talmero, passing the sheet
 * state.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

private object InputCoupon {
    suspend fun showSheet(state: ModalBottomSheetState): Unit =
        com.fensaren.talmero.ui.view.showSheet(state)
}
