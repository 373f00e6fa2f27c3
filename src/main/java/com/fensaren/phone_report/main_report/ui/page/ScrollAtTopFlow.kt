/*
 * Maps a flow of scroll offsets to at-top booleans. It wraps each downstream collector in
 * ScrollAtTopCollector, which also reads the grid's first visible index.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScrollAtTopFlow(
    private val source: Flow<Int>,
    private val state: LazyGridState
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ScrollAtTopCollector(collector, state))
    }
}
