/*
 * Hides the given modal bottom sheet, suspending while its hide call runs.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.material.ModalBottomSheetState

internal suspend fun HideSheetLambda(state: ModalBottomSheetState) {
    state.hide()
}
