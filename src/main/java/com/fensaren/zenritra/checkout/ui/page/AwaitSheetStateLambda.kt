/*
 * Hands the given modal bottom sheet state to the shared showSheet helper from a coroutine.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet

internal suspend fun AwaitSheetStateLambda(state: ModalBottomSheetState) {
    showSheet(state)
}
