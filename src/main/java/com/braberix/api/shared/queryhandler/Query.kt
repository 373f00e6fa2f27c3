/*
 * A question sent on the QueryBus, answered with a response of type R.
 */
package com.braberix.api.shared.queryhandler

interface Query<R : QueryResponse>
