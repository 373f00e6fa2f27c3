/*
 * Bottom-sheet action that sets the attendance time filter to Week, then hides the sheet.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class WeekFilterAction(
    private val viewModel: NewReportViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        viewModel.selectAttendanceTimeType(ReportFilterTimeType.Week)
        // The view model is updated first and synchronously; only the sheet hide waits on the
        // coroutine scope.
        scope.launch { state.hide() }
    }
}
