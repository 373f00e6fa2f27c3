/*
 * Click handler that switches the report filter to the Month time type and then hides the bottom
 * sheet.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MonthFilterAction(
    private val viewModel: NewReportViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        viewModel.filterSelectTimeType(ReportFilterTimeType.Month)
        // The filter is set synchronously before this launch, so the view model gets the choice
        // whether or not the hide coroutine completes.
        scope.launch {
            state.hide()
        }
    }
}
