/*
 * Holds the common request fields: the command type, the version and the command ID, all mutable.
 */
package com.braberix.api.cloud.pushercommands

open class PusherCommandRequest(
        var command: PusherCloudCommands,
        var version: Int,
        var commandID: String
)
