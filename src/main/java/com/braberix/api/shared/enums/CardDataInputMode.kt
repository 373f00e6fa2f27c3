/*
 * Maps how card data was captured to a one-character code string: digits 0 to 8 for reader and
 * entry modes, and letters S, T and U for e-commerce levels.
 */
package com.braberix.api.shared.enums

enum class CardDataInputMode(val code: String) {
    UNSPECIFIED("0"),
    MANUAL_NO_TERMINAL("1"),
    MAGNETIC_STRIPE_READER("2"),
    BAR_CODE("3"),
    OCR("4"),
    ICC("5"),
    KEY_ENTERED("6"),
    MAGSTRIPE_CONTACTLESS("7"),
    CHIP_CONTACTLESS("8"),
    E_COMMERCE_TERMINAL_CONNECTION_HIGH_SECURITY_LEVEL("S"),
    E_COMMERCE_TERMINAL_CONNECTION_MEDIUMSECURITY_LEVEL("T"),
    E_COMMERCE_TERMINAL_CONNECTION_LEVEL_SECURITY_LEVEL("U")

}
