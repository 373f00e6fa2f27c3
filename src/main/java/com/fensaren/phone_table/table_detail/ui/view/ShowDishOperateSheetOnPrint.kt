/*
 * Invoking this object passes the stored sheet state to the common showSheet helper.
 */
package com.fensaren.phone_table.table_detail.ui.view

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet

internal class ShowDishOperateSheetOnPrint(private val state: ModalBottomSheetState) {
    suspend operator fun invoke() {
        // Returns Unit, whatever the helper itself returns.
        state.showSheet()
    }
}
