/*
 * Names data keys, each a single digit from "5" to "9".
 */
package com.braberix.api.paymentsdk.enums

internal enum class F22DataKeys(val key: String) {
    CARD_HOLDER_PRESENT("5"),
    CARD_PRESENT("6"),
    CARD_DATA_INPUT_MODE("7"),
    AUTHENTICATION_METHOD("8"),
    AUTHENTICATION_ENTITY("9")
}
