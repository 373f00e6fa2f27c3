/*
 * Writes each Boolean a flow emits into a Compose MutableState, so readers of that state always
 * see the latest value.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

private class BooleanStateCollector(
    private val state: MutableState<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        state.value = value
    }
}
