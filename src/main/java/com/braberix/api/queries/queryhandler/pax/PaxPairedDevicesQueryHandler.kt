/*
 * Answers paired-device queries with a one-element list holding the device passed in at
 * construction.
 */
package com.braberix.api.queries.queryhandler.pax

import com.braberix.api.queries.PairedDevicesQuery
import com.braberix.api.queries.PairedDevicesQueryResponse
import com.braberix.api.shared.Device
import com.braberix.api.shared.queryhandler.QueryHandler

class PaxPairedDevicesQueryHandler(device: Device) :
    QueryHandler<PairedDevicesQuery, PairedDevicesQueryResponse> {
    /**
     * Built once, so every response shares this same list, which always holds exactly that one
     * device whatever the query contains.
     */
    private val devices: List<Device> = listOf(device)

    override operator fun invoke(query: PairedDevicesQuery): PairedDevicesQueryResponse {
        return PairedDevicesQueryResponse(devices)
    }
}
