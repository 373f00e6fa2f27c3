/*
 * Sends a Query to the handler registered for its class and returns the answer.
 */
package com.braberix.api.shared.queryhandler

interface QueryBus {
    fun <R : QueryResponse> send(query: Query<R>): R
}
