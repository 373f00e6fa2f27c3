/*
 * Open base holding a cloud command with its version and client token.
 */
package com.braberix.api.cloud.application.commandexecutor

open class AwsCommandRequest(open var command: AwsCloudCommands, open var commandVersion: Int, open var clientToken: String)
