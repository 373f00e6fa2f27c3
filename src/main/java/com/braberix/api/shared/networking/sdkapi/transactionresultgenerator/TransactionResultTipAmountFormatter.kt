/*
 * Mixin that converts raw tip text into a BigInteger for a currency by delegating to
 * TipAmountFormatter with itself as receiver.
 */
package com.braberix.api.shared.networking.sdkapi.transactionresultgenerator

import com.braberix.api.shared.Currency
import lorbenor.TipAmountFormatter
import java.math.BigInteger

interface TransactionResultTipAmountFormatter {
    fun getTipAmountValue(tipAmount: String?, currency: Currency): BigInteger = with(TipAmountFormatter) { getTip(tipAmount, currency) }
}
