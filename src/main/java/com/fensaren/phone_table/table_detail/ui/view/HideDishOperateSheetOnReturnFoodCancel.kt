/*
 * Hides the held bottom sheet state and suspends until that call returns.
 */
package com.fensaren.phone_table.table_detail.ui.view

import androidx.compose.material.ModalBottomSheetState

internal class HideDishOperateSheetOnReturnFoodCancel(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() = state.hide()
}
