/*
 * Suspends until the given bottom sheet hides, and is invoked as an operator extension on a
 * CoroutineScope receiver.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class HideSheetAfterOptionFive(
    private val state: ModalBottomSheetState
) {
    suspend operator fun CoroutineScope.invoke() {
        state.hide()
    }
}
