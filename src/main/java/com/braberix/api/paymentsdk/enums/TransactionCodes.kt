/*
 * Maps transaction types to two-digit transaction codes.
 */
package com.braberix.api.paymentsdk.enums

import com.braberix.api.shared.TransactionType

internal enum class TransactionCodes(val code: String) {
    DEFAULT_SALE("00"),
    DEFAULT_REFUND("20"),
    FLASH_REFUND("22");
    companion object {
        @JvmStatic
        fun parseTransactionType(transactionType: TransactionType): TransactionCodes {
            // Every type other than SALE and REFUND falls to DEFAULT_SALE ("00"), so the result is
            // never null.
            return when (transactionType) {
                TransactionType.SALE -> DEFAULT_SALE
                TransactionType.REFUND -> DEFAULT_REFUND
                else -> DEFAULT_SALE
            }
        }
    }
}
