package com.braberix.api.application.connectionprovider

import com.braberix.api.application.Connection
import com.braberix.api.domain.ConnectionStatusHandler

/**
 * An open channel to a reader (Bluetooth or USB) with the connection reading from it.
 */
interface ConnectionProvider {
    val connectionStatusHandler: ConnectionStatusHandler
    var connection: Connection
}
