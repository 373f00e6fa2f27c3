/*
 * Opens the given bottom sheet through the showSheet extension and suspends until that call
 * returns.
 */
package com.fensaren.talmero.settlement.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet

class SheetAnimationAltAction(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() {
        state.showSheet()
    }
}
