/*
 * Suspends while the list state jumps, without animation, to the index that the view model maps
 * the given category to.
 */
package com.fensaren.phone_order.place_order.ui.view

import androidx.compose.foundation.lazy.LazyListState

import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

suspend fun scrollToItemSuspend(
    state: LazyListState,
    viewModel: PlaceOrderViewModel,
    category: String
) {
    state.scrollToItem(viewModel.getSeatIndexForCategory(category))
}
