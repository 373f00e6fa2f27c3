/*
 * Runs a query synchronously by fetching its handler from the registry and calling it with the
 * query.
 */
package com.braberix.api.shared.queryhandler

class InMemoryQueryBus(private val queryHandlerRegistry: QueryHandlerRegistry) : QueryBus {
    override fun <R: QueryResponse> send(query: Query<R>): R {
        val handler = queryHandlerRegistry.getHandler(query)
        return handler(query)
    }
}
