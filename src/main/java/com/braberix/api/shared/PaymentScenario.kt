/*
 * Lists card entry modes. Receipts use a separate label mapping, and parse turns stored codes back
 * into constants.
 */
package com.braberix.api.shared

/**
 * Enumerates possible entry modes
 */
enum class PaymentScenario {
    UNKNOWN,
    MAGSTRIPE,
    MAGSTRIPECONTACTLESS,
    CHIP,
    CHIPCONTACTLESS,
    CHIPFAILMAGSTRIPE,
    CONTACTLESS,
    CHIP_RECEIPT,
    SWIPED,
    FALLBACK_SWIPE,
    MOTO;

    companion object {
        /**
         * Returns string that will be printed on the receipt
         */
        @JvmStatic
        fun formatEntryModeForReceipt(scenario: PaymentScenario?): String {
            // Several constants share a receipt label, e.g. MAGSTRIPE prints "SWIPED". Null and
            // unlisted constants such as CONTACTLESS print "UNKNOWN".
            return when (scenario) {
                CHIPCONTACTLESS -> "CONTACTLESS"
                CHIP -> "CHIP"
                MAGSTRIPE -> "SWIPED"
                MAGSTRIPECONTACTLESS -> "CONTACTLESS"
                CHIPFAILMAGSTRIPE -> "FALLBACK_SWIPE"
                MOTO -> "MOTO_ENTRY_MODE"
                else -> "UNKNOWN"
            }
        }

        @JvmStatic
        fun parse(code: String?): PaymentScenario {
            // Matching ignores case, so "chip" gives CHIP. Null and unmatched codes, including
            // "chip " with a trailing space, fall through to UNKNOWN.
            val toParse = code?.uppercase() ?: ""
            values().forEach {
                if (it.name.uppercase() == toParse) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
