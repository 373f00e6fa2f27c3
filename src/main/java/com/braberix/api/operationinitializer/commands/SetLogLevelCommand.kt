/*
 * Synchronous command pairing a target device with the log level to apply to it, compared by
 * value.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Device
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.synceventhandling.SyncCommand

data class SetLogLevelCommand(
    val device: Device,
    val level: LogLevel
) : SyncCommand
