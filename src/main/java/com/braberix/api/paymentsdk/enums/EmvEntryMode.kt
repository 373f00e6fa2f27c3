/*
 * Maps entry modes to two-digit codes, which skip values; for example, FALLBACK_TO_MSR is "80".
 */
package com.braberix.api.paymentsdk.enums

internal enum class EmvEntryMode(val code: String) {
    UNKNOWN("00"),
    MANUAL("01"),
    MAGNETIC_STRIPE("02"),
    BAR_CODE("03"),
    OCR("04"),
    ICC("05"),
    CONTACTLESS_EMV("07"),
    CONTACTLESS_MSR("91"),
    FALLBACK_TO_MSR("80")
}
