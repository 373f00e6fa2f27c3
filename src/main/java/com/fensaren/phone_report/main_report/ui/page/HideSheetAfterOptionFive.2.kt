/*
 * Suspending hide of the given sheet, which SelectOptionAndHide runs inside its launched
 * coroutine.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

class HideSheetAfterOptionFive(
    private val state: ModalBottomSheetState
) {
    suspend operator fun invoke() = state.hide()
}
