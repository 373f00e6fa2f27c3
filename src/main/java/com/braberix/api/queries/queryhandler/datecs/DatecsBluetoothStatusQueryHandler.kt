/*
 * Answers a Bluetooth status query by reading the status held by the injected connection manager.
 */
package com.braberix.api.queries.queryhandler.datecs

import com.braberix.api.infraestructure.DatecsConnectionManager
import com.braberix.api.queries.BluetoothStatusQuery
import com.braberix.api.queries.BluetoothStatusQueryResponse
import com.braberix.api.shared.queryhandler.QueryHandler

class DatecsBluetoothStatusQueryHandler(private val datecsConnectionManager: DatecsConnectionManager)
    : QueryHandler<BluetoothStatusQuery, BluetoothStatusQueryResponse> {

    /**
     * The query carries no parameters, so it is ignored. Each call reads the manager's current
     * value.
     */
    override fun invoke(query: BluetoothStatusQuery): BluetoothStatusQueryResponse =
        BluetoothStatusQueryResponse(datecsConnectionManager.getBluetoothStatus())
}
