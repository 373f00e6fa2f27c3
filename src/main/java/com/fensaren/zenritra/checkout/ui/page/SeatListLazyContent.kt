/*
 * Fills the seat list's lazy column. Under AA splitting it adds one leading item first. It then
 * adds one row per payable entry, drawn by ItemContentLambda, with content types from
 * ItemContentTypeLambda.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.foundation.lazy.LazyListScope
import com.fensaren.zenritra.checkout.model.SplitOrderType
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import checkout.ui.page.SeatSplitLambdas

class SeatListLazyContent(
    private val viewModel: CheckoutViewModel
): Function1<LazyListScope, Unit> {
    override fun invoke(lazy: LazyListScope) {
        populateLazyColumn(lazy)
    }

    fun populateLazyColumn(lazyColumn: LazyListScope) {
        if (viewModel.splitOrderTypeState.value == SplitOrderType.AA) {
            lazyColumn.item(content = SeatSplitLambdas.instance.aaSplitItem)
        }

        val payableList = viewModel.splitOrderPayableList
        // With key null, rows are identified by position. Count and lambdas share payableList, so
        // every requested index is in range.
        lazyColumn.items(
            count = payableList.size,
            key = null,
            itemContent = ItemContentLambda(
                items = payableList,
                viewModel = viewModel
            ),
            contentType = ItemContentTypeLambda(payableList)
        )
    }
}
