/*
 * Answers a paired devices query by passing its connection method to a synchronous device
 * searcher.
 */
package com.braberix.api.queries.queryhandler.datecs

import com.braberix.api.domain.SyncDevicesSearcher
import com.braberix.api.queries.PairedDevicesQuery
import com.braberix.api.queries.PairedDevicesQueryResponse
import com.braberix.api.shared.queryhandler.QueryHandler

class DatecsPairedDevicesQueryHandler(private val syncDevicesSearcher: SyncDevicesSearcher)
    : QueryHandler<PairedDevicesQuery, PairedDevicesQueryResponse> {

    /**
     * The searcher's result list is wrapped as returned, so the answer comes back only after the
     * search ends.
     */
    override fun invoke(query: PairedDevicesQuery): PairedDevicesQueryResponse =
        PairedDevicesQueryResponse(syncDevicesSearcher.searchDevices(query.method))
}
