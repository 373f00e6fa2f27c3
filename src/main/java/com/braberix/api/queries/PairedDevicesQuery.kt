/*
 * Query asking for devices paired over the given connection method.
 */
package com.braberix.api.queries

import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.queryhandler.Query

data class PairedDevicesQuery(val method: ConnectionMethod) : Query<PairedDevicesQueryResponse>
