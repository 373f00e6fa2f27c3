/*
 * Answers one kind of Query.
 */
package com.braberix.api.shared.queryhandler

interface QueryHandler<Q : Query<R>, R : QueryResponse> {
    operator fun invoke(query: Q): R
}
