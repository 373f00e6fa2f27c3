/*
 * Holds a sale's amount, currency and tip, with the tip zero by default. It exposes the raw amount
 * and currency, and gives the amount and tip as strings in the currency's gateway format.
 */
package com.braberix.api.paymentsdk.transaction

import com.braberix.api.shared.Currency
import com.braberix.api.shared.gatewayFormat
import java.math.BigInteger

data class TransactionAmount(private val amount: BigInteger, private val currency: Currency, private val tipAmount: BigInteger = BigInteger.ZERO) {
    fun amountValue(): BigInteger = amount
    fun currency(): Currency = currency
    fun tipAmount(): String = tipAmount.gatewayFormat(currency)
    fun value(): String = amount.gatewayFormat(currency)
}
