/*
 * Click callback with no arguments that only closes the bottom sheet. It launches the suspending
 * hide in the given scope so the click returns at once.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideSheetOnRefreshClick(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        scope.launch { hideSheetAfterRefresh(sheetState) }
    }
}
