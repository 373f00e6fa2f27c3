package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.material.ModalBottomSheetState

/**
 * Hides the given bottom sheet, suspending until its hide animation finishes.
 */
suspend fun hideSheetTaskP(state: ModalBottomSheetState) {
    state.hide()
}
