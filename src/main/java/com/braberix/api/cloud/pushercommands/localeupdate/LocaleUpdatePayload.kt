/*
 * Holds the locale string that a LocaleUpdateCommand carries.
 */
package com.braberix.api.cloud.pushercommands.localeupdate

data class LocaleUpdatePayload(
        val locale: String
)
