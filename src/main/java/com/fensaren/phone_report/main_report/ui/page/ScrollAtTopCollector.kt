package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.flow.FlowCollector

class ScrollAtTopCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val state: LazyGridState
) : FlowCollector<T> {
    // Emits true only when the grid is scrolled fully to the top.
    override suspend fun emit(value: T) {
        // T must be a Number; any other type throws ClassCastException here.
        val offset = value as Number
        // Offset zero alone is not enough, because the first visible item must also be index zero.
        downstream.emit(offset.toInt() == 0 && state.firstVisibleItemIndex == 0)
    }
}
