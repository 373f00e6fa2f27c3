/*
 * Synchronous command asking that one device parameter be set to the given string value on the
 * given device.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Device
import com.braberix.api.shared.DeviceParameter
import com.braberix.api.shared.synceventhandling.SyncCommand

data class SetParameterCommand(
    val param: DeviceParameter,
    val value: String,
    val device: Device
) : SyncCommand
