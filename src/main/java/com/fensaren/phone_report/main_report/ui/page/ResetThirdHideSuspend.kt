/*
 * Suspending hide of the given sheet, launched by ResetThirdAndHide after it resets the account
 * selection.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

class ResetThirdHideSuspend(
    private val state: ModalBottomSheetState
) {
    suspend operator fun invoke() { state.hide() }
}
