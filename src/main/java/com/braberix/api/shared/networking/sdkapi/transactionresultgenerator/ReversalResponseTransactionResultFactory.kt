/*
 * Turns a reversal response into a plain TransactionResult. It takes the generic mapper result and
 * sets the reversal amount as the total, using the currency already on that result. It then sets
 * the reversal and original GUIDs as IDs and finally attaches receipt links. generateInstance
 * supplies an untyped TransactionResult because reversals carry no extra fields.
 */
package com.braberix.api.shared.networking.sdkapi.transactionresultgenerator

import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.domain.sdkapi.ReversalDomain
import com.braberix.api.shared.options.TransactionOrigin

class ReversalResponseTransactionResultFactory :
        GenericSdkApiTransactionResultFactory<TransactionResult, ReversalDomain>,
        TransactionResultTotalAmountFormatter,
        SdkApiTransactionResultFactory<TransactionResult, ReversalDomain> {

    override fun generateTransactionResult(
            response: ReversalDomain,
            type: TransactionType,
            transactionOrigin: TransactionOrigin): TransactionResult {
        val genericTransactionResult = generateGenericTransactionResult(response, type, transactionOrigin)
        genericTransactionResult.totalAmount = getTotalAmountValue(response.amount, genericTransactionResult.currency)
        // A null reversal GUID becomes an empty string for both the transaction ID and the EFT ID,
        // keeping the two IDs identical.
        genericTransactionResult.transactionID = if (response.reversalGuid == null) "" else response.reversalGuid
        genericTransactionResult.originalEFTTransactionID = if (response.originalGuid == null) "" else response.originalGuid
        genericTransactionResult.eFTTransactionID = if (response.reversalGuid == null) "" else response.reversalGuid
        // Runs last so the receipt links use the transaction ID set above.
        applyReceiptUrls(genericTransactionResult)
        return genericTransactionResult
    }

    override fun generateInstance(response: ReversalDomain) = TransactionResult()
}
