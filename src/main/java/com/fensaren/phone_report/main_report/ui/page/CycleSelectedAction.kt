/*
 * Bottom-sheet action that passes the Int from its caller to filterSelectShop on the view model,
 * then hides the sheet in a coroutine.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CycleSelectedAction(
    private val viewModel: NewReportViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        viewModel.filterSelectShop(it)
        scope.launch { state.hide() }
    }
}
