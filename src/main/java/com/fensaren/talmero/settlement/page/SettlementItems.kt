/*
 * Adds one lazy-list row per unsettled transaction, and each row is drawn by that transaction's
 * own listItemView.
 */
package com.fensaren.talmero.settlement.page

import androidx.compose.foundation.lazy.LazyListScope
import com.fensaren.talmero.settlement.view_model.SettlementViewModel
import extensions.orFalse

internal class SettlementItems(
    private val viewModel: SettlementViewModel,
): LazyListScope.() -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        return addItems(lazyColumn)
    }

    private fun addItems(lazyColumn: LazyListScope): Unit = lazyColumn.run {

        // The row count and every index lookup use this same list reference, so each index stays
        // within its size.
        val list = viewModel.unSettledTransactions
        items(
            count = list.size,
            key = null,
            itemContent = {
                val item = list[it]
                item.listItemView(
                    viewModel.deviceSn.value == item.device_id,
                    item.is_settled.orFalse(),
                )
            }
        )

    }

}
