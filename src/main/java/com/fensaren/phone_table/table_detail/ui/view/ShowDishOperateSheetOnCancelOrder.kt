/*
 * Callable wrapper that hands its modal bottom sheet state to the shared showSheet extension.
 */
package com.fensaren.phone_table.table_detail.ui.view

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet

internal class ShowDishOperateSheetOnCancelOrder(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() {
        // Needs a coroutine scope, because invoke is suspend.
        state.showSheet()
    }
}
