/*
 * Delegates to the showSheet extension from the common view package on its held state.
 */
package com.fensaren.phone_table.table_detail.ui.view

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet

internal class ShowDishOperateSheetOnCannotCancelConfirm(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() {
        // Must be called from a coroutine, since invoke suspends.
        state.showSheet()
    }
}
