/*
 * Callback that takes a list index and reads the shop value at that position. It opens the report
 * page for that shop with the currently selected tab, then closes the bottom sheet.
 */
package com.fensaren.phone_report.main_report.ui.page

import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_report.main_report.model.ReportPageFilterBarStateModel
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FilterItemSelectHandler(
    private val model: NewReportViewModel,
    private val context: Context,
    private val filterState: ReportPageFilterBarStateModel,
    private val selectedTab: Ref.ObjectRef<String>,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // The index must be inside shopDataList and its value must be a non-null String, or this
        // line throws.
        val value =  filterState.shopDataList[p1].value as String
        model.openReportPage(
            context,
            value,
            selectedTab.element
        )
        scope.launch { hideSheetAfterFilterPick(sheetState) }
    }
}
