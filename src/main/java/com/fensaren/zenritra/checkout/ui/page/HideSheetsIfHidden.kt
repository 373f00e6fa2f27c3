/*
 * When the outer bottom sheet is anything other than hidden, starts a coroutine in the given scope
 * that snaps both other sheets hidden; invoke returns without waiting for that coroutine.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetsIfHidden(
    private val bottomSheetState: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val firstSheetState: ModalBottomSheetState,
    private val secondSheetState: ModalBottomSheetState
) {
    suspend fun invoke() {
        if (bottomSheetState.currentValue != ModalBottomSheetValue.Hidden) {
            scope.launch { HideSheetsSuspend(firstSheetState, secondSheetState).invoke() }
        }
    }
}
