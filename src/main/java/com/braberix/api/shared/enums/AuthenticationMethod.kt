/*
 * Maps each cardholder authentication method to a one-character digit code, running 0 through 8.
 */
package com.braberix.api.shared.enums

enum class AuthenticationMethod(val code: String) {
    NOT_AUTHENTICATED("0"),
    PIN("1"),
    ELECTRONIC_SIGNATURE_ANALYSIS("2"),
    BIOMETRICS("3"),
    BIOGRAPHIC("4"),
    MANUAL_SIGNATURE_VERIFICATION("5"),
    OTHER_MANUAL_VERIFICATION("6"),
    MOBILE("7"),
    PIN_BYPASS("8")
}
