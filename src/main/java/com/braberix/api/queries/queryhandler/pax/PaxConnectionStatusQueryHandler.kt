/*
 * Answers connection status queries by wrapping whatever the injected ConnectionStatusHandler
 * reports; nothing in the query itself is read.
 */
package com.braberix.api.queries.queryhandler.pax

import com.braberix.api.domain.ConnectionStatusHandler
import com.braberix.api.queries.ConnectionStatusQuery
import com.braberix.api.queries.ConnectionStatusQueryResponse
import com.braberix.api.shared.queryhandler.QueryHandler

class PaxConnectionStatusQueryHandler(private val connectionStatusHandler: ConnectionStatusHandler) :
    QueryHandler<ConnectionStatusQuery, ConnectionStatusQueryResponse> {
    override operator fun invoke(query: ConnectionStatusQuery): ConnectionStatusQueryResponse {
        // The status is fetched on each invocation, so the response reflects the handler's state
        // at query time rather than at construction.
        return ConnectionStatusQueryResponse(connectionStatusHandler.getConnectionStatus())
    }
}
