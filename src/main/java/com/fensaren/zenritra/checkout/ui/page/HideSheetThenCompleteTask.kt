/*
 * Closes the bottom sheet, waits half a second, then marks the view model's seat order list as
 * completed.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.model.LoadState
import kotlinx.coroutines.delay

suspend fun hideSheetThenCompleteTask(state: ModalBottomSheetState, model: CheckoutViewModel) {
    state.hide()
    // Because hide() returns only after the sheet has closed, the 500 ms wait starts after the
    // sheet has closed.
    delay(500)
    model.seatOrderList.value = LoadState.Completed
}
