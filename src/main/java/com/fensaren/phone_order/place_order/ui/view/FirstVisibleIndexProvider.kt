/*
 * Exposes a LazyListState's first visible item index as a function that reads it afresh on each
 * call.
 */
package com.fensaren.phone_order.place_order.ui.view

import androidx.compose.foundation.lazy.LazyListState

class FirstVisibleIndexProvider(
    private val state: LazyListState
) : () -> Int {
    override fun invoke(): Int = state.firstVisibleItemIndex
}
