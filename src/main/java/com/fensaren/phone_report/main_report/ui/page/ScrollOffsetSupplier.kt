/*
 * Reads the grid's first-visible-item scroll offset afresh on every invocation.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.foundation.lazy.grid.LazyGridState

class ScrollOffsetSupplier(
    private val state: LazyGridState
) : Function0<Int> {
    override fun invoke(): Int = state.firstVisibleItemScrollOffset
}
