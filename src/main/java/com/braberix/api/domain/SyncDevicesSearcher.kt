/*
 * Searches over a connection method and returns the found devices directly.
 */
package com.braberix.api.domain

import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.Device

interface SyncDevicesSearcher {
    fun searchDevices(connectionMethod: ConnectionMethod): List<Device>
}
