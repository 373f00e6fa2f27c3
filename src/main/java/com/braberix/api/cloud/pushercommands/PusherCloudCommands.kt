/*
 * Lists the cloud commands received over Pusher, each with an integer code exposed as
 * sharedCloudCommadsValue.
 */
package com.braberix.api.cloud.pushercommands

import com.fasterxml.jackson.annotation.JsonValue

enum class PusherCloudCommands(val value: Int) {

    UnattendedModeUpdate(0),
    LocaleUpdate(1),
    PasswordProtectionUpdate(2),
    Reboot(3),
    SetScreenBrightness(4),
    SetRebootTime(5);

    @get:JsonValue
    val sharedCloudCommadsValue
        get() = this.value
}
