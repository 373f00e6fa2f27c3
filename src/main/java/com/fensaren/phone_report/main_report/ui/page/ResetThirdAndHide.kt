/*
 * Callback that passes -1 to the view model's attendance account selection, then launches
 * ResetThirdHideSuspend to hide the sheet.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResetThirdAndHide(
    private val model: NewReportViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // This runs before the launch, so the account change is applied even if the hide is later
        // cancelled.
        model.selectAttendanceAccount(-1)
        scope.launch { ResetThirdHideSuspend(state)() }
    }
}
