/*
 * Suspending hide of the given sheet, launched by ResetFirstAndHide after it resets the role
 * selection.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

class ResetFirstHideSuspend(
    private val state: ModalBottomSheetState
) {
    suspend operator fun invoke() = state.hide()
}
