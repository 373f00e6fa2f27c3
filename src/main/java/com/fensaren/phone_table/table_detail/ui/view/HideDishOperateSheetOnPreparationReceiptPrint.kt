/*
 * Must be invoked from a coroutine, since hiding the sheet state suspends.
 */
package com.fensaren.phone_table.table_detail.ui.view

import androidx.compose.material.ModalBottomSheetState

internal class HideDishOperateSheetOnPreparationReceiptPrint(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() = state.hide()
}
