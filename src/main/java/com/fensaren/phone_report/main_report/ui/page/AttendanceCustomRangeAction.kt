/*
 * Lets the user pick a custom attendance range through two chained date pickers, then hides the
 * bottom sheet. The end-date picker opens only from the start-date callback, and the view model
 * gets the range only from the end-date callback, so nothing changes unless both dates are chosen.
 * Both pickers share today's date by cycle time as their upper limit.
 */
package com.fensaren.phone_report.main_report.ui.page

import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import datepicker.showDatePicker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AttendanceCustomRangeAction(
    private val context: Context,
    private val viewModel: NewReportViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        // First pick the start date (default initial value), then the end date
        context.showDatePicker(
            maxDate = viewModel.attendanceFilterState.toadyDateByCycleTime.timeInMillis
        ) { startDate ->
            context.showDatePicker(
                startDate,
                viewModel.attendanceFilterState.toadyDateByCycleTime.timeInMillis
            ) { endDate ->
                viewModel.run {
                    selectAttendanceTimeType(
                        time = ReportFilterTimeType.Custom,
                        startDate = startDate,
                        endDate = endDate
                    )
                }
            }
        }
        // This launch sits outside both picker callbacks, so the sheet hides whether or not any
        // date is picked.
        scope.launch {
            state.hide()
        }
    }
}
