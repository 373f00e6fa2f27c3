package com.braberix.api.domain

import com.braberix.api.shared.ConnectionMethod

/**
 * Starts a device search whose results arrive as events.
 */
interface AsyncDevicesSearcher {
    fun searchDevices(connectionMethod: ConnectionMethod)
}
