/*
 * A query with no fields, answered with a ConnectionStatusQueryResponse.
 */
package com.braberix.api.queries

import com.braberix.api.shared.queryhandler.Query

class ConnectionStatusQuery : Query<ConnectionStatusQueryResponse>
