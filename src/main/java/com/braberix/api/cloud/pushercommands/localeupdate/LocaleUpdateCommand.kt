/*
 * Models a cloud command that changes the locale by joining the request header passed to
 * PusherCommandRequest with a payload that holds the locale.
 */
package com.braberix.api.cloud.pushercommands.localeupdate

import com.braberix.api.cloud.pushercommands.PusherCloudCommands
import com.braberix.api.cloud.pushercommands.PusherCommandRequest
import com.braberix.api.cloud.pushercommands.PusherCommandWithPayload

/**
 * command defaults to LocaleUpdate, so callers supply only version, ID and payload.
 */
data class LocaleUpdateCommand(
        override var command: PusherCloudCommands = PusherCloudCommands.LocaleUpdate,
        override var version: Int,
        override var commandID: String,
        override var payload: LocaleUpdatePayload
): PusherCommandRequest(command, version, commandID), PusherCommandWithPayload<LocaleUpdatePayload>
