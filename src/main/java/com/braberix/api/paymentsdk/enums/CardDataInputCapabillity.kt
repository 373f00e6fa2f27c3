/*
 * Lists card data input capabilities by one-character code: digits "0" to "8" for entry methods,
 * "S" to "U" for e-commerce terminal security levels.
 */
package com.braberix.api.paymentsdk.enums

internal enum class CardDataInputCapabillity(val code: String) {
    UNKNOWN("0"),
    MANUAL("1"),
    MAGNETICSTRIPE_READ("2"),
    BAR_CODE("3"),
    OCR("4"),
    ICC("5"),
    KEY_ENTERED("6"),
    MAGSTRIPIE_CONTACTLESS("7"),
    CHIP_CONTACTLESS("8"),
    E_COMMERCE_TERMINAL_HIGH_SECURITY_LEVEL("S"),
    E_COMMERCE_TERMINAL_MEDIUM_SECURITY_LEVEL("T"),
    E_COMMERCE_TERMINAL_LOW_SECURITY_LEVEL("U")
}
