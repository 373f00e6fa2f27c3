package com.braberix.api.paymentsdk.enums

internal enum class ChipFallback {
    NO_APPLICATION_SUPPORTED,
    GENERAL_FALLBACK
}
