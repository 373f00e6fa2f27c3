/*
 * Answers a connection status query from the active connection provider of the manager that the
 * provider object currently supplies.
 */
package com.braberix.api.queries.queryhandler.datecs

import com.braberix.api.application.connectionprovider.DatecsConnectionManagerProvider
import com.braberix.api.queries.ConnectionStatusQuery
import com.braberix.api.queries.ConnectionStatusQueryResponse
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.queryhandler.QueryHandler

class DatecsConnectionStatusQueryHandler(private val connectionManagerProvider: DatecsConnectionManagerProvider)
    : QueryHandler<ConnectionStatusQuery, ConnectionStatusQueryResponse> {

    /**
     * The manager is fetched on every call. If there is no active provider, no status handler or
     * no status, the answer is Disconnected.
     */
    override fun invoke(query: ConnectionStatusQuery) =
        ConnectionStatusQueryResponse(
            connectionManagerProvider.connectionManager.activeConnectionProvider?.connectionStatusHandler?.getConnectionStatus()
                ?: ConnectionStatus.Disconnected
        )
}
