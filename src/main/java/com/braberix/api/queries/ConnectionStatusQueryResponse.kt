/*
 * Query result wrapping the current connection status reported by a handler.
 */
package com.braberix.api.queries

import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.queryhandler.QueryResponse

data class ConnectionStatusQueryResponse(val connectionStatus: ConnectionStatus): QueryResponse
