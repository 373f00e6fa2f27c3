/*
 * Hides the given bottom sheet and suspends until the hide animation finishes.
 */
package com.fensaren.talmero.settlement.page

import androidx.compose.material.ModalBottomSheetState

class HideModalSheetAction(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() {
        state.hide()
    }
}
