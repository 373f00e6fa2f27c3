/*
 * A SyncCommand naming the device whose config to delete; equality is identity-based.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Device
import com.braberix.api.shared.synceventhandling.SyncCommand

class DeleteDeviceConfigCommand(val device: Device) : SyncCommand
