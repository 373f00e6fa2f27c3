/*
 * Calling an instance runs a suspending hide of the wrapped sheet, so callers need a coroutine.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

class HideSheetTwo(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() {
        state.hide()
    }
}
