/*
 * Holds the common request fields: the command type, the version and the command ID, all mutable.
 */
package com.braberix.api.cloud.pushercommands

open class PusherCommandRequest(
        open var command: PusherCloudCommands,
        open var version: Int,
        open var commandID: String
)
