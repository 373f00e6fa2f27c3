/*
 * Names two response codes, each with a two-digit string code.
 */
package com.braberix.api.paymentsdk.enums

enum class ResponseCode(val code: String) {
    FALLBACK_TO_CONTACT_AMEX("12"),
    ONLINE_PIN_PROMPT_SCA("13")
}
