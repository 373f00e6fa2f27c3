/*
 * Turns a custom date-range choice from the bottom sheet into a report filter. It chains two date
 * pickers, both capped at the view model's in-store max date, and passes the chosen pair to the
 * view model as a Custom time filter.
 */
package com.fensaren.phone_report.main_report.ui.page

import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import report.ui.view.showDatePicker

class CustomRangeAction(
    private val context: Context,
    private val viewModel: NewReportViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        // First picker selects the range start, the second one the range end.
        showDatePicker(
            context,
            maxDate = viewModel.inStoreFilterState.datePickerMaxDate,
            listener = { start ->
                showDatePicker(
                    context,
                    start,
                    viewModel.inStoreFilterState.datePickerMaxDate
                ) {
                    // This runs only from the second picker's callback, so the filter changes only
                    // after both dates are chosen. Start is captured from the outer callback.
                    viewModel.filterSelectTimeType(ReportFilterTimeType.Custom, start, it)
                }
            }
        )
        // The hide is launched once the first showDatePicker call returns, not from a listener, so
        // hiding the sheet does not depend on any date being picked.
        scope.launch {
            state.hide()
        }
    }
}
