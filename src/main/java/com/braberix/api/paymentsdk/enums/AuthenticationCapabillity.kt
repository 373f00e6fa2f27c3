/*
 * Lists authentication capabilities, each with a one-character code: digits "0" to "6" plus the
 * letter "S".
 */
package com.braberix.api.paymentsdk.enums

internal enum class AuthenticationCapabillity(val code: String) {
    NO_ELECTRONIC_AUTHENTICATION("0"),
    PIN("1"),
    ELECTRONIC_SIGNATURE_ANALYSIS("2"),
    BIOMETRICS("3"),
    BIOGRAPHIC("4"),
    ELECTRONIC_AUTHENTICATION_INOPERATIVE("5"),
    UCAF_SPA_CAPABLE_MERCHANT("S"),
    OTHER("6")
}
