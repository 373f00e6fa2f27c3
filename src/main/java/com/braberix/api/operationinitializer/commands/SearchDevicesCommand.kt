/*
 * Immutable synchronous command carrying the connection method to use when searching for devices.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.synceventhandling.SyncCommand

data class SearchDevicesCommand(
    val method: ConnectionMethod
) : SyncCommand
