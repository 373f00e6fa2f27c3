/*
 * Suspending hide of the given sheet, launched by SelectIndexAndHide after a role index is stored.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState

class SelectIndexHideSuspend(
    private val state: ModalBottomSheetState
) {
    suspend operator fun invoke() = state.hide()
}
