/*
 * Suspends the caller until the given modal bottom sheet state finishes hiding.
 */
package com.fensaren.phone_table.table_detail.ui.view

import androidx.compose.material.ModalBottomSheetState

internal class HideDishOperateSheetOnQuantityConfirm(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() = state.hide()
}
