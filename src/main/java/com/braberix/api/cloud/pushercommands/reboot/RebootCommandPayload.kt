/*
 * Holds the force flag that a RebootCommand carries.
 */
package com.braberix.api.cloud.pushercommands.reboot

data class RebootCommandPayload(
        val force: Boolean
)
