/*
 * Turns the parsed body of an SDK API response into the TransactionResult that is reported for
 * the transaction.
 */
package com.braberix.api.shared.networking.sdkapi.transactionresultgenerator

import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.domain.sdkapi.SdkApiBaseDomain
import com.braberix.api.shared.options.TransactionOrigin

interface SdkApiTransactionResultFactory<T : TransactionResult, B : SdkApiBaseDomain> {
    fun generateTransactionResult(response: B, transactionType: TransactionType, transactionOrigin: TransactionOrigin): T
}
