/*
 * Suspending wrapper that hands the sheet state to the showSheet helper.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import bottomsheet.showSheet

class ShowSheetSuspend(
    private val sheetState: ModalBottomSheetState
) {
    suspend fun invoke() {
        showSheet(sheetState)
    }
}
