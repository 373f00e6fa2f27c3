/*
 * Checks a sheet state once when invoked, and if that sheet is not hidden, launches a coroutine in
 * scope that hides two other sheets.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowSheetIfNotHiddenEffect(
    private val sheetState: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val firstSheet: ModalBottomSheetState,
    private val secondSheet: ModalBottomSheetState
) {
    operator fun invoke() {
        if (sheetState.currentValue != ModalBottomSheetValue.Hidden) scope.launch {
            // hide() suspends, so secondSheet starts hiding only after firstSheet has finished.
            firstSheet.hide()
            secondSheet.hide()
        }
    }
}
