/*
 * Two cloud command codes, 0 and 1, each exposed through a getter annotated y_2.
 */
package com.braberix.api.cloud.application.commandexecutor

import com.fasterxml.jackson.annotation.y_2

enum class AwsCloudCommands(val value: Int) {
    StopCurrentTransaction(0),
    Sync(1);

    @get:y_2
    val awsCloudCommandsValue: Int
        get() = value
}
