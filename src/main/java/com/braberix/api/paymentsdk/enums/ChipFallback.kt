/*
 * Names two chip fallback kinds; entries carry no code value.
 */
package com.braberix.api.paymentsdk.enums

enum class ChipFallback {
    NO_APPLICATION_SUPPORTED,
    GENERAL_FALLBACK
}
