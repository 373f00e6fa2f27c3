/*
 * Bridges the settlement pager flow to the view model: every PagingData it receives replaces
 * pagingData and marks loadState Completed, including the initial empty one.
 */
package com.fensaren.talmero.settlement.view_model

import androidx.paging.PagingData

import com.fensaren.talmero.model.LoadState

class PagingCollector(
    private val model: SettlementRecordViewModel
) : kotlinx.coroutines.flow.FlowCollector<PagingData<Any>> {
    
    override suspend fun emit(value: PagingData<Any>) {
        model.pagingData.value = value
        model.loadState.value = LoadState.Completed
    }
}
