/*
 * A SyncCommand value naming the device to connect to.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Device
import com.braberix.api.shared.synceventhandling.SyncCommand

data class ConnectCommand(val device: Device) : SyncCommand
