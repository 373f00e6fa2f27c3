/*
 * Base for a terminal connection that pairs a Device with its status handler. Subclasses define
 * closing and busy checks and may refuse stopWorking, which accepts by default.
 */
package com.braberix.api.application

import com.braberix.api.domain.ConnectionStatusHandler
import com.braberix.api.shared.Device

abstract class Connection(
        var device: Device,
        var connectionStatusHandler: ConnectionStatusHandler
) {

    /**
     * A connection that is still being set up also counts as connected.
     */
    fun isConnected(): Boolean =
            connectionStatusHandler.isConnected() || connectionStatusHandler.isConnecting()

    abstract fun close(force: Boolean): Boolean

    open fun stopWorking(force: Boolean): Boolean = true

    abstract fun isBusy(): Boolean

    enum class Mode { Manual, Automatic }
}
