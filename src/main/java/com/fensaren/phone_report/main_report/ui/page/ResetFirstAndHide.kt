/*
 * Callback that passes -1 to the view model's attendance role selection, then hides the sheet
 * through ResetFirstHideSuspend in a launched coroutine.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResetFirstAndHide(
    private val model: NewReportViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // This runs synchronously, so the model is updated before the sheet starts hiding.
        model.selectAttendanceRole(-1)
        scope.launch { ResetFirstHideSuspend(state)() }
    }
}
