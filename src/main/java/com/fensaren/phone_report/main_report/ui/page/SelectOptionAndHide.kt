/*
 * Callback for a picked index: it stores the index as the attendance shop on the view model, then
 * hides the sheet in a launched coroutine.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SelectOptionAndHide(
    private val model: NewReportViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : (Int) -> Unit {
    override fun invoke(selectedIndex: Int) {
        model.selectAttendanceShop(selectedIndex)
        // HideSheetAfterOptionFive performs the same single suspending hide as the other wrappers.
        scope.launch { HideSheetAfterOptionFive(state)() }
    }
}
