/*
 * A SyncCommand value asking the given device for its EMV configuration.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Device
import com.braberix.api.shared.synceventhandling.SyncCommand

data class DatecsGetEmvConfigurationCommand(val device: Device) : SyncCommand
