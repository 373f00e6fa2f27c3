/*
 * Wraps an Int flow as a Boolean flow, turning each value through FirstItemEmitter against the
 * given grid state.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class FirstItemFlow(
    private val source: Flow<Int>,
    private val state: LazyGridState
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call subscribes to source anew, so nothing is shared between collectors.
        source.collect(FirstItemEmitter(collector, state))
    }
}
