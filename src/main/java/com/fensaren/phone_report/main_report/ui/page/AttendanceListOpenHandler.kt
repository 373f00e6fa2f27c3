/*
 * Click callback that sets the shared tab name to the attendance list, then closes the bottom
 * sheet.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AttendanceListOpenHandler(
    private val tabName: MutableState<String>,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        tabName.value = "attendance_time_list"
        // The hide suspends, so it runs in a launched coroutine after the tab has already changed.
        scope.launch { hideSheetAfterAttendanceOpen(sheetState) }
    }
}
