/*
 * Decides how a tapped report page is opened. If the user has multi-shop permission and the
 * in-store filter has everything selected, the page name is held back, and the bottom sheet is
 * switched to shop selection and shown. Otherwise the view model opens the page at once.
 */
package com.fensaren.phone_report.main_report.ui.page

import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.phone_report.main_report.model.ReportPageFilterBarStateModel
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import dh.c0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import sheet.showSheet

class PageNameSelectAction(
    private val viewModel: NewReportViewModel,
    private val pendingPageName: Ref.ObjectRef<String>,
    private val selectedPage: MutableState<String>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val filterBarState: ReportPageFilterBarStateModel,
    private val sheetState: ModalBottomSheetState
) : Function1<String, Unit> {
    override fun invoke(pageName: String) {
        if (viewModel.hasMultiShopPermission() &&
            viewModel.inStoreFilterState.isSelectedAll()
        ) {
            // Stored in a reference shared with the caller, so the pending name outlives this
            // call.
            pendingPageName.element = pageName
            selectedPage.value = "select_shop"
            scope.launch { showSheet(sheetState) }
        } else {
            viewModel.openReportPage(
                context,
                c0_2.j0(filterBarState.selectedShopIdList),
                pageName
            )
        }
    }
}
