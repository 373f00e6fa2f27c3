/*
 * Callback that selects the time list as the bottom sheet's page and shows the sheet.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sheet.showSheet

class TimeListSelectAction(
    private val selectedPage: MutableState<String>,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        selectedPage.value = "time_list"
        // Showing happens in a coroutine on the supplied scope, not inside this callback.
        scope.launch { showSheet(sheetState) }
    }
}
