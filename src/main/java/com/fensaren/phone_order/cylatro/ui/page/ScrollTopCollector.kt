/*
 * Writes each emitted Boolean into a Compose state, so the page's at-top flag follows the flow.
 */
package com.fensaren.phone_order.cylatro.ui.page

import kotlinx.coroutines.flow.FlowCollector

internal class ScrollTopCollector(
    private val topState: androidx.compose.runtime.MutableState<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        topState.value = value
    }
}
