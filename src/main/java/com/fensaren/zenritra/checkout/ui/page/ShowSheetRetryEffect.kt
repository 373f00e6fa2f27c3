/*
 * Wraps showSheet for one sheet state as a suspend function object, so it must run inside a
 * coroutine.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet

class ShowSheetRetryEffect(private val sheetState: ModalBottomSheetState) {
    suspend operator fun invoke() {
        showSheet(sheetState)
    }
}
