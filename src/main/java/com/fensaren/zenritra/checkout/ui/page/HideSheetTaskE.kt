/*
 * Hides the given bottom sheet, suspending until its hide animation finishes.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.material.ModalBottomSheetState

suspend fun hideSheetTaskE(state: ModalBottomSheetState) {
    state.hide()
}
