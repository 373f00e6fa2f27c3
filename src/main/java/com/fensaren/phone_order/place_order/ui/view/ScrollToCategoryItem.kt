/*
 * Suspends until the list jumps, without animation, to the index the view model reports for the
 * category id.
 */
package com.fensaren.phone_order.place_order.ui.view

import androidx.compose.foundation.lazy.LazyListState
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel

// 将列表滚动到该分类所在的位置
internal suspend fun scrollToCategoryItem(
    state: LazyListState,
    viewModel: PlaceOrderViewModel,
    categoryId: String
) {
    val index = viewModel.getCategoryIndex(categoryId)
    state.scrollToItem(index)
}
