/*
 * Keeps one process-wide map from query class to handler; registering a class again replaces the
 * earlier handler, and lookup uses the query's exact runtime class.
 */
package com.braberix.api.shared.queryhandler

import kotlin.reflect.KClass

object InMemoryQueryHandlerRegistry : QueryHandlerRegistry {
    internal val handlers = mutableMapOf<KClass<*>, QueryHandler<*, *>>()

    /**
     * A missing entry throws IllegalArgumentException naming the class; the cast cannot check the
     * generic arguments.
     */
    override fun <R: QueryResponse> getHandler(query: Query<R>): QueryHandler<Query<R>, R> =
        handlers[query::class] as? QueryHandler<Query<R>, R>
            ?: throw IllegalArgumentException("No handler registered for ${query::class.java}")

    override fun <Q : Query<R>, R: QueryResponse> register(
        queryClass: KClass<Q>,
        handler: QueryHandler<Q, R>
    ) {
        handlers[queryClass] = handler
    }

    /**
     * Empties the shared map, so every query throws until handlers are registered again.
     */
    fun clearListeners() {
        handlers.clear()
    }
}
