/*
 * Calling an instance hides the wrapped sheet and must run inside a coroutine scope.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

class HideSheetFive(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() {
        state.hide()
    }
}
