/*
 * Shows the online report as a full-size LazyColumn built from OnlineReportPageComposables.
 * buildReportList adds items in a fixed order: tips, ongoing, completed, the store report when its
 * flag allows, then the selector that receives selectShopRequest.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel

import com.fensaren.phone_report.main_report.view_model.NewReportViewModel

import app.report.view2.MoreReportsContent
import app.theme.AppColors

/**
 * Online report page: a list of order summaries, with the last item
 * forwarding shop selection requests to [selectShopRequest].
 */
@Composable
fun OnlineReportScreen(
    selectShopRequest: (String) -> Unit
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so
    // recompositions reuse the same view model.
    val viewModel: NewReportViewModel = viewModel()

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.colorGray),
    ) {
        buildReportList(
            viewModel,
            selectShopRequest,
            this,
        )
    }
}

private fun buildReportList(
    viewmodel: NewReportViewModel,
    selectShopRequest: (String) -> Unit,
    lazyListScope: LazyListScope
) = with(lazyListScope) {
    item(content = OnlineReportPageComposables.tipsLambda)

    item(content = OnlineReportPageComposables.firstItemLambda)

    item(content = OnlineReportPageComposables.secondItemLambda)

    // When this flag is false the list holds four items (tips, ongoing, completed, selector); when
    // true, it holds five.
    if (viewmodel.onlineAllShopsSelected.value) {
        item(content = OnlineReportPageComposables.thirdItemLambda)
    }

    // This item uses an inline lambda rather than a stored one because it must capture
    // selectShopRequest.
    item {
        buildSelectorItem(selectShopRequest)
    }
}

@Composable
private fun LazyItemScope.buildSelectorItem(selectShopRequest: (String) -> Unit) {
    Spacer()
    MoreReportsContent(selectShopRequest)
}
