/*
 * Base contract for SDK API result factories. It ties a result type T to a response domain type B.
 * Its default currency, terminal-time and financial-status helpers all forward to
 * TransactionResultMapper, passing the factory itself as the first argument. Implementors must
 * supply generateInstance.
 */
package com.braberix.api.shared.networking.sdkapi.transactionresultgenerator

import com.braberix.api.shared.Currency
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.domain.sdkapi.SdkApiBaseDomain
import com.braberix.api.shared.options.TransactionOrigin
import lorbenor.TransactionResultMapper
import java.util.Date

interface GenericSdkApiTransactionResultFactory<T : TransactionResult, B : SdkApiBaseDomain> {
    fun getParsedCurrency(currency: String?): Currency = with(TransactionResultMapper) { getCurrency(currency) }
    fun getParsedTerminalDateTime(terminalDateTime: String?): Date = with(TransactionResultMapper) { getDate(terminalDateTime) }
    fun generateInstance(response: B): T
    fun getFinStatus(httpStatus: Int): FinancialStatus = with(TransactionResultMapper) { getFinancialStatus(httpStatus) }

    /**
     * Builds the common result through TransactionResultMapper and casts it to T. Concrete
     * factories then overwrite the type-specific fields on the returned object.
     */
    fun generateGenericTransactionResult(
            response: B,
            type: TransactionType,
            transactionOrigin: TransactionOrigin): T =
            with(TransactionResultMapper) { createTransactionResult(response, type, transactionOrigin) } as T
}
