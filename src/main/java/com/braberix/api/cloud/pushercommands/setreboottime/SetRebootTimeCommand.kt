/*
 * Describes the cloud command that sets a reboot hour: the command type defaults to SetRebootTime,
 * and version and commandID are handed to the shared request base.
 */
package com.braberix.api.cloud.pushercommands.setreboottime

import com.braberix.api.cloud.pushercommands.PusherCloudCommands
import com.braberix.api.cloud.pushercommands.PusherCommandRequest
import com.braberix.api.cloud.pushercommands.PusherCommandWithPayload

/**
 * As a data class, its equals, hashCode and copy cover all four constructor properties.
 */
data class SetRebootTimeCommand(
    override var command: PusherCloudCommands = PusherCloudCommands.SetRebootTime,
    override var version: Int,
    override var commandID: String,
    override var payload: SetRebootTimeCommandPayload
): PusherCommandRequest(
    command, version, commandID
), PusherCommandWithPayload<SetRebootTimeCommandPayload>
