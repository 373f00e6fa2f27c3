/*
 * Callback that passes -1 to the view model's shop filter selection, then launches
 * ResetSecondHideSuspend to hide the sheet.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResetSecondAndHide(
    private val model: NewReportViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // This runs before the launch, so the filter change is applied even if the hide is later
        // cancelled.
        model.filterSelectShop(-1)
        scope.launch { ResetSecondHideSuspend(state)() }
    }
}
