/*
 * Holds shared constants: two timeouts of 30, a config version and a default shared secret.
 */
package com.braberix.api.shared

object Constants {
    const val GENERAL_CONFIG_CARD_READING_TIMEOUT = 30
    const val GENERAL_CONFIG_USER_INPUT_TIMEOUT = 30
    const val CONFIG_VERSION = "0"
    const val DEFAULT_SHARED_SECRET = "DO_NOT_TRUST"
}
