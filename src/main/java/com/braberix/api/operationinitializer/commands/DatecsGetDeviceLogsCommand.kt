/*
 * A SyncCommand value asking the given device for its logs.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Device
import com.braberix.api.shared.synceventhandling.SyncCommand

data class DatecsGetDeviceLogsCommand(val device: Device) : SyncCommand
