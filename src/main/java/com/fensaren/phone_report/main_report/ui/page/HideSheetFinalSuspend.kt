/*
 * Suspending hide of the given sheet, launched by HideSheetFinal whenever its callback fires.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

class HideSheetFinalSuspend(
    private val state: ModalBottomSheetState
) {
    suspend operator fun invoke() { state.hide() }
}
