/*
 * Financial outcome codes with numeric values, parsed from an exact enum name or from a number.
 * Unknown names, null and unmatched numbers such as 7 all map to UNDEFINED.
 */
package com.braberix.api.shared

enum class FinancialStatus(val value: Int) {
    UNDEFINED(0),
    AUTHORISED(1),
    DECLINED(2),
    PROCESSED(3),
    FAILED(4),
    CANCELLED(5),
    PARTIALLY_APPROVED(6),
    /**
     * Shares value 6 with PARTIALLY_APPROVED, so parse(6) returns the first match,
     * PARTIALLY_APPROVED, and isPartialApproved is true for both.
     */
    PARTIAL_APPROVAL(6),
    REFUNDED(8),
    CAPTURED(9),
    IN_PROGRESS(10),
    AUTHORISED_DEFERRED(11),
    ;

    fun isPartialApproved(): Boolean {
        return value == PARTIAL_APPROVAL.value
    }

    val isSuccessfulOperation: Boolean get() {
        return when (this) {
            AUTHORISED, PROCESSED, AUTHORISED_DEFERRED -> true
            else -> {
                isPartialApproved()
            }
        }
    }

    companion object {
        @JvmStatic
        fun parse(code: String?): FinancialStatus {
            return entries.firstOrNull { it.toString() == code } ?: UNDEFINED
        }

        fun parse(value: Int): FinancialStatus {
            return entries.firstOrNull { it.value == value } ?: UNDEFINED
        }
    }
}
