/*
 * Passes the sheet state to the common showSheet helper and suspends until that call returns.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet

suspend fun expandSheetTask(state: ModalBottomSheetState) {
    showSheet(state)
}
