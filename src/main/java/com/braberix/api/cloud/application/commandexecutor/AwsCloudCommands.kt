/*
 * Two cloud command codes, 0 and 1, each exposed through a getter annotated JsonValue.
 */
package com.braberix.api.cloud.application.commandexecutor

import com.fasterxml.jackson.annotation.JsonValue

enum class AwsCloudCommands(val value: Int) {
    StopCurrentTransaction(0),
    Sync(1);

    @get:JsonValue
    val awsCloudCommandsValue: Int
        get() = value
}
