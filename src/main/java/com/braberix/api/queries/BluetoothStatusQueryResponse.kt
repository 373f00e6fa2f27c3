/*
 * Query result wrapping the Bluetooth hardware status reported by a handler.
 */
package com.braberix.api.queries

import com.braberix.api.shared.HardwareStatus
import com.braberix.api.shared.queryhandler.QueryResponse

data class BluetoothStatusQueryResponse(val hardwareStatus: HardwareStatus): QueryResponse
