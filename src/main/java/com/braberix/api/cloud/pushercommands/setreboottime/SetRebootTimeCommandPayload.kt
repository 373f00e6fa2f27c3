/*
 * Carries the reboot hour; no range check is applied to it.
 */
package com.braberix.api.cloud.pushercommands.setreboottime

data class SetRebootTimeCommandPayload (
    val hour:Int
)
