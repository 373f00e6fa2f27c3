/*
 * Maps two-digit issuer response codes to names; from() returns NO_CODE for any unlisted code.
 */
package com.braberix.api.paymentsdk.enums

enum class IssuerResponseCode(val code: String) {
    FALLBACK_TO_CONTACT_AMEX("46"),
    FALLBACK_TO_CONTACT_FLASH("89"),
    NO_CODE("00");

    companion object {
        fun from(code: String): IssuerResponseCode = entries.find { it.code == code } ?: NO_CODE
    }
}
