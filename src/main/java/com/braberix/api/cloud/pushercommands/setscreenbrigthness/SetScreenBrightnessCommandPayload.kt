/*
 * Holds the brightness bounds; nothing here checks that the minimum is below the maximum.
 */
package com.braberix.api.cloud.pushercommands.setscreenbrigthness

data class SetScreenBrightnessCommandPayload(
    val maximumBrightnessLevel: Int,
    val minimumBrightnessLevel: Int
)
