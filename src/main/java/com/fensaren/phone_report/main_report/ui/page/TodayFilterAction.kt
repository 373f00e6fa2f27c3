/*
 * Bottom-sheet action that sets the attendance time filter to Today, then hides the sheet.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TodayFilterAction(
    private val viewModel: NewReportViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        viewModel.selectAttendanceTimeType(ReportFilterTimeType.Today)
        // Hiding is launched after the filter call returns, so the new filter is applied even
        // while the sheet is still animating closed.
        scope.launch { state.hide() }
    }
}
