/*
 * A SyncCommand value naming the device to disconnect from.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Device
import com.braberix.api.shared.synceventhandling.SyncCommand

data class DisconnectCommand(val device: Device) : SyncCommand
