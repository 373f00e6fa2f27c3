/*
 * Suspending hide of the given sheet, launched by SelectSecondAndHide after an account index is
 * stored.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

class SelectSecondHideSuspend(
    private val state: ModalBottomSheetState
) {
    suspend operator fun invoke() = state.hide()
}
