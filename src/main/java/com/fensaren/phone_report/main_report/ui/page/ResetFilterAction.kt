/*
 * Click handler that passes shop -1 to the view model's attendance-shop selection and then hides
 * the bottom sheet.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResetFilterAction(
    private val viewModel: NewReportViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        viewModel.selectAttendanceShop(-1)
        // hide is a suspend call, so it runs in a coroutine on the supplied scope.
        scope.launch {
            state.hide()
        }
    }
}
