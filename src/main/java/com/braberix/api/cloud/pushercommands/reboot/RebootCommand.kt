/*
 * Models a cloud reboot command by joining the request header with a payload that holds the force
 * flag.
 */
package com.braberix.api.cloud.pushercommands.reboot

import com.braberix.api.cloud.pushercommands.PusherCloudCommands
import com.braberix.api.cloud.pushercommands.PusherCommandRequest
import com.braberix.api.cloud.pushercommands.PusherCommandWithPayload

/**
 * This is not a data class, so it has no generated equals or copy, and version and commandID only
 * feed PusherCommandRequest's constructor.
 */
class RebootCommand(
        override var command: PusherCloudCommands = PusherCloudCommands.Reboot,
        version: Int,
        commandID: String,
        override var payload: RebootCommandPayload
): PusherCommandRequest(command, version, commandID), PusherCommandWithPayload<RebootCommandPayload>
