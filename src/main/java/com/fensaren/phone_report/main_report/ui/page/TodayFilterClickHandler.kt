/*
 * Click callback that selects the Today time filter on the view model, then launches a coroutine
 * to close the bottom sheet.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TodayFilterClickHandler(
    private val model: NewReportViewModel,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // The filter is set synchronously, before the sheet begins hiding.
        model.filterSelectTimeTypeWithDefaults(ReportFilterTimeType.Today)
        scope.launch { hideSheetAfterTodayPick(sheetState) }
    }
}
