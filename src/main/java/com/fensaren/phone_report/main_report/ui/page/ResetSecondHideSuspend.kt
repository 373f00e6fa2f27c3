/*
 * Suspending hide of the given sheet, launched by ResetSecondAndHide after it resets the shop
 * filter.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

class ResetSecondHideSuspend(
    private val state: ModalBottomSheetState
) {
    suspend operator fun invoke() = state.hide()
}
