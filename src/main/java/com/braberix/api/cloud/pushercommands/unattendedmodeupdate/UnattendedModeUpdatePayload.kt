/*
 * A single-flag payload; the Boolean status is carried as given.
 */
package com.braberix.api.cloud.pushercommands.unattendedmodeupdate

data class UnattendedModeUpdatePayload (
    val status:Boolean
)
