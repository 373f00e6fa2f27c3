/*
 * Callable wrapper that awaits hide on the modal bottom sheet state it holds.
 */
package com.fensaren.phone_table.table_detail.ui.view

import androidx.compose.material.ModalBottomSheetState

internal class HideDishOperateSheetOnCancelOrderCancel(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() = state.hide()
}
