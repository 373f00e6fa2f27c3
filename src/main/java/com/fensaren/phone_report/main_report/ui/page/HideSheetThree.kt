/*
 * Invoking an instance hides the held sheet; it returns once the sheet's hide animation stops.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

class HideSheetThree(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() {
        state.hide()
    }
}
