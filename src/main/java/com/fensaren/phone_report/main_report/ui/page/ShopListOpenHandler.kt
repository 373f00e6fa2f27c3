/*
 * Click callback that sets the shared tab name to the shop list. It then closes the bottom sheet
 * in a coroutine launched from the given scope.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShopListOpenHandler(
    private val tabName: MutableState<String>,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        tabName.value = "shop_list"
        scope.launch { hideSheetAfterShopListOpen(sheetState) }
    }
}
