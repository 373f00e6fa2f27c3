/*
 * Pairs each fallback kind with an integer type and string value.
 */
package com.braberix.api.paymentsdk.enums

enum class FallBackType(val type: Int, val value: String) {
    NO_FALLBACK(0, "NOFALLBACK"),
    TECHNICAL_FALLBACK(1, "TECHNICALFALLBACK"),
    NO_AID_FALLBACK(2, "NOAIDFALLBACK")
}
