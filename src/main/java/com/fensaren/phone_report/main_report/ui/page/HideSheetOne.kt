/*
 * Calling an instance hides the given bottom sheet, suspending until the hide animation ends.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

class HideSheetOne(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() {
        state.hide()
    }
}
