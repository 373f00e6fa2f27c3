/*
 * Contract for registering a handler per query class and fetching it typed to the query's
 * response.
 */
package com.braberix.api.shared.queryhandler

import kotlin.reflect.KClass

interface QueryHandlerRegistry {
    fun <R: QueryResponse> getHandler(query: Query<R>): QueryHandler<Query<R>, R>
    fun <Q : Query<R>, R: QueryResponse> register(queryClass: KClass<Q>, handler: QueryHandler<Q, R>)
}
