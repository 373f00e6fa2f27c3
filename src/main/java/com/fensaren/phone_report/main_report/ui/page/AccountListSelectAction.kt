/*
 * Click handler that points the shared bottom sheet at the attendance account list, then shows the
 * sheet.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sheet.showSheet

class AccountListSelectAction(
    private val selectedPage: MutableState<String>,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        selectedPage.value = "attendance_account_list"
        // The sheet is shown from a coroutine after the page is already set.
        scope.launch { showSheet(sheetState) }
    }
}
