/*
 * Calling this object hides the given bottom sheet and suspends until hiding completes.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

class HideSheetFour(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() {
        state.hide()
    }
}
