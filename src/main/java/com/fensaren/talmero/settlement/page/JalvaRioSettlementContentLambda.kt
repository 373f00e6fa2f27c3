/*
 * Fills a lazy list with one settlement row per unsettled transaction from the view model,
 * highlighting the row whose device matches the selected device.
 */
package com.fensaren.talmero.settlement.page

import androidx.compose.foundation.lazy.LazyListScope
import com.fensaren.talmero.settlement.view_model.JalvaRioSettlementViewModel
import util.bool.orFalse

class JalvaRioSettlementContentLambda(
    private val viewModel: JalvaRioSettlementViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) = with(scope) {
        populateLazyColumn(this)
    }

    private fun populateLazyColumn(lazyColumn: LazyListScope) {
        // 获取数据列表
        val list = viewModel.unsettledTransactions
        // With a null key, Compose tracks each row by its position in the list.
        lazyColumn.items(count = list.size,
            key = null,
            contentType = { index -> null }) { index ->
            val model = list[index]
            // A null is_settled counts as not settled.
            JalvaRioSettlementListItemView(
                transactionsModel = model,
                isSelectedDevice = viewModel.selectedDeviceId.value == model.device_id,
                isBatchEnd = model.is_settled.orFalse()
            )
        }
    }
}
