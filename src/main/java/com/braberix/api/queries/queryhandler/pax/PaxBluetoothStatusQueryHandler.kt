/*
 * Answers every Bluetooth status query with a fixed OFF status, without reading the query or any
 * hardware state, so the result is the same on every call.
 */
package com.braberix.api.queries.queryhandler.pax

import com.braberix.api.queries.BluetoothStatusQuery
import com.braberix.api.queries.BluetoothStatusQueryResponse
import com.braberix.api.shared.HardwareStatus
import com.braberix.api.shared.queryhandler.QueryHandler

class PaxBluetoothStatusQueryHandler :
    QueryHandler<BluetoothStatusQuery, BluetoothStatusQueryResponse> {
    override operator fun invoke(query: BluetoothStatusQuery): BluetoothStatusQueryResponse {
        return BluetoothStatusQueryResponse(HardwareStatus.OFF)
    }
}
