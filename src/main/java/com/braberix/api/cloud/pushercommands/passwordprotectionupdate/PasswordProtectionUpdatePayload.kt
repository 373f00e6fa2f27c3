/*
 * Holds the boolean status that a PasswordProtectionUpdateCommand carries.
 */
package com.braberix.api.cloud.pushercommands.passwordprotectionupdate

data class PasswordProtectionUpdatePayload(
        val status: Boolean
)
