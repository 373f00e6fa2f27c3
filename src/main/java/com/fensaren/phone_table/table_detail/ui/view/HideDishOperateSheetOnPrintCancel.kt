/*
 * Invoking this object suspends while the stored sheet state runs its hide.
 */
package com.fensaren.phone_table.table_detail.ui.view

import androidx.compose.material.ModalBottomSheetState

internal class HideDishOperateSheetOnPrintCancel(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() = state.hide()
}
