/*
 * Bottom-sheet action that switches the attendance time filter to Month, then hides the sheet.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AttendanceMonthFilterAction(
    private val viewModel: NewReportViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        // The filter is set synchronously before the hide coroutine starts, so the change does not
        // depend on the sheet animation finishing.
        viewModel.selectAttendanceTimeType(ReportFilterTimeType.Month)
        scope.launch { state.hide() }
    }
}
