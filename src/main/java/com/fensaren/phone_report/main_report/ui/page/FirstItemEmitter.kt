/*
 * Maps each incoming Int to a Boolean for a downstream collector, reading the grid's scroll
 * position at the moment of each emission.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.flow.FlowCollector

// Emits true only when the incoming value is 0 and the grid shows its first item.
internal class FirstItemEmitter(
    private val collector: FlowCollector<Boolean>,
    private val state: LazyGridState
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Every input gives exactly one output; for example, value 0 with first visible index 3
        // emits false.
        collector.emit(value == 0 && state.firstVisibleItemIndex == 0)
    }
}
