/*
 * Represents an account balance as a signed BigInteger amount in minor units plus a Currency.
 * Instances come from factory, which returns null for zero amounts and unknown currencies, or from
 * the no-argument constructor, which gives zero in Unknown currency. The 'C' or 'D' sign code is
 * applied after the amount is stored and flips it as needed.
 */
package com.braberix.api.shared

import java.math.BigInteger

class Balance {

    var amount = BigInteger.ZERO
        private set
    val currency: Currency

    constructor() {
        currency = Currency.Unknown
        setSign(BalanceSign.POSITIVE_SIGN.code)
    }

    private constructor(amount: BigInteger, currency: Currency, sign: Char) {
        this.amount = amount
        this.currency = currency
        setSign(sign)
    }

    /**
     * Forces the amount's sign to match the code whatever sign the input had: 500 with 'D' becomes
     * -500, and -500 with 'C' becomes 500. Zero is unchanged, and any other character throws.
     */
    private fun setSign(sign: Char) {
        if (sign == BalanceSign.NEGATIVE_SIGN.code) {
            if (amount.signum() == 1) {
                amount = amount.negate()
            }
        } else if (sign == BalanceSign.POSITIVE_SIGN.code) {
            if (amount.signum() == -1) {
                amount = amount.negate()
            }
        } else {
            throw IllegalArgumentException("Balance sign must be either 'C' or 'D'")
        }
    }

    val isNegative: Boolean
        get() = amount.signum() == -1

    /**
     * Zero counts as positive.
     */
    val isPositive: Boolean
        get() = !isNegative

    override fun toString(): String {
        return "$currency $amount"
    }

    companion object {
        /**
         * Parses a balance from String input parameters.
         *
         * There are few special cases handled by this parser:
         * 1. Amount is empty or zero, or currency is unknown. In this case null is returned.
         * 2. Balance sign is missing. In this case positive sign is assumed.
         *
         * @param balanceAmountStr a balance amount in minor units of the currency.
         * @param balanceCurrencyStr a currency.
         * @param balanceSignStr is a sign of the balance: "C" for positive balance or "D" for negative.
         * @return a Balance, or null if the amount is zero or the currency is unknown.
         */
        fun factory(balanceAmountStr: String, balanceCurrencyStr: String, balanceSignStr: String?): Balance? {
            // An empty string is read as zero and so yields null; non-numeric text makes
            // BigInteger throw NumberFormatException.
            val amount: BigInteger = BigInteger(if (balanceAmountStr.isEmpty()) "0" else balanceAmountStr)
            val currency = Currency.parse(balanceCurrencyStr)
            if (amount == BigInteger.ZERO || currency == Currency.Unknown) {
                return null
            }
            val sign = if (balanceSignStr != null && !balanceSignStr.isBlank()) {
                // Only the first character is used, so "DR" gives 'D', but a lowercase "d" makes
                // setSign throw.
                balanceSignStr[0]
            } else {
                BalanceSign.POSITIVE_SIGN.code
            }
            return Balance(amount, currency, sign)
        }
    }
}
