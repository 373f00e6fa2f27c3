/*
 * Query result carrying the list of paired devices that was found.
 */
package com.braberix.api.queries

import com.braberix.api.shared.Device
import com.braberix.api.shared.queryhandler.QueryResponse

data class PairedDevicesQueryResponse(val devices: List<Device>): QueryResponse
