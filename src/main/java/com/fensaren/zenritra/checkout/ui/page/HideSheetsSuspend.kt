/*
 * Snaps the first sheet and then the second to hidden without animation; the second snap waits
 * until the first completes.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue

class HideSheetsSuspend(
    private val firstSheetState: ModalBottomSheetState,
    private val secondSheetState: ModalBottomSheetState
) {
    suspend fun invoke() {
        firstSheetState.snapTo(ModalBottomSheetValue.Hidden)
        secondSheetState.snapTo(ModalBottomSheetValue.Hidden)
    }
}
