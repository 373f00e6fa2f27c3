/*
 * Models a cloud command that updates password protection by joining the request header with a
 * payload that holds the new on/off status.
 */
package com.braberix.api.cloud.pushercommands.passwordprotectionupdate

import com.braberix.api.cloud.pushercommands.PusherCloudCommands
import com.braberix.api.cloud.pushercommands.PusherCommandRequest
import com.braberix.api.cloud.pushercommands.PusherCommandWithPayload

/**
 * command has no default value, so every caller must pass it explicitly.
 */
data class PasswordProtectionUpdateCommand(
        override var command: PusherCloudCommands,
        override var version: Int,
        override var commandID: String,
        override var payload: PasswordProtectionUpdatePayload
): PusherCommandRequest(command, version, commandID), PusherCommandWithPayload<PasswordProtectionUpdatePayload>
