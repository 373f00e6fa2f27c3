/*
 * Builds the in-store report screen as one full-size LazyColumn on the surface colour, with rows
 * filled in by addListItems. The rows always come in this order: tips, the first item, the second
 * item, two optional items chosen by view model flags, then a spaced MoreReports row that receives
 * the shop-selection callback.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import app.report.view2.InStoreMoreReportsView
import app.theme.AppColors

@Composable
fun InStoreReportPage(selectShopRequest: (String) -> Unit) {
    val model: NewReportViewModel = viewModel()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.colorGray),
        content = { addListItems(model, selectShopRequest, this) }
    )
}

private fun addListItems(
    model: NewReportViewModel,
    selectShopRequest: (String) -> Unit,
    lazyListScope: LazyListScope
) {
    lazyListScope.item(content = InStoreReportPageComposables.tipsLambda)
    lazyListScope.item(content = InStoreReportPageComposables.firstItemLambda)
    lazyListScope.item(content = InStoreReportPageComposables.secondItemLambda)
    // Rows appear in the order of these checks, so fourthItemLambda is placed above
    // thirdItemLambda. Both flags are read inside the list content, so when either flag changes,
    // the item list is built again.
    if (model.salesSummaryEntrance.value) {
        lazyListScope.item(content = InStoreReportPageComposables.fourthItemLambda)
    }
    if (model.allShopsSelected.value) {
        lazyListScope.item(content = InStoreReportPageComposables.thirdItemLambda)
    }
    lazyListScope.item {
        Spacer()
        InStoreMoreReportsView(selectShopRequest = selectShopRequest)
    }
}

/**
 * This no-argument overload wins over the foundation Spacer by overload resolution, and gives a
 * 12dp gap above MoreReports.
 */
@Composable
internal fun Spacer() {
    Spacer(modifier = Modifier.height(12.dp))
}
