/*
 * Describes the unattended-mode update command: the command type defaults to UnattendedModeUpdate,
 * and version and commandID go to the shared request base.
 */
package com.braberix.api.cloud.pushercommands.unattendedmodeupdate

import com.braberix.api.cloud.pushercommands.PusherCloudCommands
import com.braberix.api.cloud.pushercommands.PusherCommandRequest
import com.braberix.api.cloud.pushercommands.PusherCommandWithPayload

/**
 * As a data class, its equality and copy include the payload's status along with version and
 * commandID.
 */
data class UnattendedModeUpdateCommand(
    override var command: PusherCloudCommands = PusherCloudCommands.UnattendedModeUpdate,
    override var version: Int,
    override var commandID: String,
    override var payload: UnattendedModeUpdatePayload
): PusherCommandRequest(
    command, version, commandID
), PusherCommandWithPayload<UnattendedModeUpdatePayload>
