/*
 * Describes the screen brightness command: the command type defaults to SetScreenBrightness, and
 * version and commandID are passed straight through to the request base.
 */
package com.braberix.api.cloud.pushercommands.setscreenbrigthness

import com.braberix.api.cloud.pushercommands.PusherCloudCommands
import com.braberix.api.cloud.pushercommands.PusherCommandRequest
import com.braberix.api.cloud.pushercommands.PusherCommandWithPayload

/**
 * This is not a data class, so instances compare by identity, and version and commandID are kept
 * only by the base.
 */
class SetScreenBrightnessCommand(
    override var command: PusherCloudCommands = PusherCloudCommands.SetScreenBrightness,
    version: Int,
    commandID: String,
    override var payload: SetScreenBrightnessCommandPayload
): PusherCommandRequest(command, version, commandID), PusherCommandWithPayload<SetScreenBrightnessCommandPayload>
