/*
 * Mixin that converts raw amount text into a BigInteger for a currency via TotalAmountFormatter.
 * Factories pass captured, increase and reversal amounts through it.
 */
package com.braberix.api.shared.networking.sdkapi.transactionresultgenerator

import com.braberix.api.shared.Currency
import lorbenor.TotalAmountFormatter
import java.math.BigInteger

interface TransactionResultTotalAmountFormatter {
    fun getTotalAmountValue(capturedAmount: String?, currency: Currency): BigInteger = with(TotalAmountFormatter) { getTotal(capturedAmount, currency) }
}
