/*
 * Bridges the settlement pager flow to the view model: every PagingData it receives replaces
 * pagingData and marks loadState Completed, including the initial empty one.
 */
package com.fensaren.talmero.settlement.view_model

import androidx.paging.PagingData

import com.fensaren.data.change_schedule.model.TransactionItem

import com.fensaren.talmero.model.LoadState

class PagingCollector(
    private val model: SettlementRecordViewModel
) : kotlinx.coroutines.flow.FlowCollector<PagingData<TransactionItem>> {
    
    override suspend fun emit(value: PagingData<TransactionItem>) {
        model.pagingData.value = value
        model.loadState.value = LoadState.Completed
    }
}
