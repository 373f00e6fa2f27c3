/*
 * Suspending wrapper that passes the sheet state to the showSheet helper.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import bottomsheet.showSheet

class OpenSheetSuspend(
    private val sheetState: ModalBottomSheetState
) {
    suspend fun invoke() {
        showSheet(sheetState)
    }
}
