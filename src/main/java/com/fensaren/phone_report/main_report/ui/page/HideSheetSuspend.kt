/*
 * Suspending hide of the given sheet, launched by HideSheetAction each time its callback is
 * invoked.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

class HideSheetSuspend(
    private val state: ModalBottomSheetState
) {
    suspend operator fun invoke() = state.hide()
}
