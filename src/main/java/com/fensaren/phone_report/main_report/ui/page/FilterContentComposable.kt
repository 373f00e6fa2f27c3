/*
 * Lays out the report screen's body, with the tab strip on top and, below it, the page for the tab
 * the view model has selected. The in-store and online pages share one page-name handler built
 * from all the state this class holds. The attendance page gets three list handlers that each
 * retarget the same bottom sheet. Every handler writes to the same selectedPage state and launches
 * on the same scope, so the last one to run decides what the sheet shows.
 */
package com.fensaren.phone_report.main_report.ui.page

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.fensaren.phone_report.main_report.model.ReportPageFilterBarStateModel
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import attendance.report.AttendanceReportPage
import attendance.report.InStoreReportPage
import attendance.report.OnlineReportPage
import report.ui.view.ReportTabsContent

class FilterContentComposable(
    private val viewModel: NewReportViewModel,
    private val pendingPageName: Ref.ObjectRef<String>,
    private val selectedPage: MutableState<String>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val filterBarState: ReportPageFilterBarStateModel,
    private val sheetState: ModalBottomSheetState
) {

    @Composable
    fun Content() {

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ReportTabsContent()
            // Built anew on each recomposition of Content, and it only forwards references this
            // class already holds.
            val pageNameSelect = PageNameSelectAction(viewModel, pendingPageName, selectedPage, scope, context, filterBarState, sheetState)
            // There is no else branch, so an unrecognised tab name leaves only the tabs on screen.
            when (viewModel.selectedTabName.value) {
                "in_store_orders" -> InStoreReportPage(pageNameSelect)
                "online_orders" -> OnlineReportPage(pageNameSelect)
                "attendance" -> AttendanceReportPage(
                    onShopListClick = ShopListSelectAction(selectedPage, scope, sheetState),
                    onRoleListClick = RoleListSelectAction(selectedPage, scope, sheetState),
                    onAccountListClick = AccountListSelectAction(selectedPage, scope, sheetState)
                )
            }
        }

    }
}
