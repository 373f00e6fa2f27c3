/*
 * Turns a pre-authorization increase response into a PreAuthIncreaseTransactionResult.
 * generateTransactionResult takes the generic mapper result and sets the increase amount as total,
 * the tip, and the increase and original GUIDs, formatting amounts with the result's currency.
 * Unlike the capture factory, it sets no receipt links, surcharge or tax. generateInstance builds
 * the typed result with the increase, hold and original amounts and the modification direction.
 */
package com.braberix.api.shared.networking.sdkapi.transactionresultgenerator

import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.domain.sdkapi.PreAuthIncreaseDomain
import com.braberix.api.shared.options.TransactionOrigin
import com.braberix.api.shared.transactionresult.PreAuthIncreaseTransactionResult
import com.braberix.api.shared.transactionresult.QuantityModificationType

class PreAuthorizationIncreaseResponseTransactionResultFactory :
        GenericSdkApiTransactionResultFactory<PreAuthIncreaseTransactionResult, PreAuthIncreaseDomain>,
        TransactionResultTipAmountFormatter,
        TransactionResultTotalAmountFormatter,
        SdkApiTransactionResultFactory<PreAuthIncreaseTransactionResult, PreAuthIncreaseDomain> {

    override fun generateTransactionResult(
            response: PreAuthIncreaseDomain,
            type: TransactionType,
            transactionOrigin: TransactionOrigin): PreAuthIncreaseTransactionResult {
        // Must come first, because the amounts below are formatted with the currency held by this
        // result.
        val finalResult = generateGenericTransactionResult(response, type, transactionOrigin)
        finalResult.totalAmount = getTotalAmountValue(response.increaseAmount, finalResult.currency)
        finalResult.tipAmount = getTipAmountValue(response.tipAmount, finalResult.currency)
        finalResult.transactionID = response.preAuthIncreaseGuid
        // GUIDs pass through unchanged, so a null GUID stays null here, whereas the capture and
        // reversal factories substitute an empty string.
        finalResult.originalEFTTransactionID = response.preAuthorizationGuid
        finalResult.eFTTransactionID = response.preAuthIncreaseGuid
        return finalResult
    }

    /**
     * quantityModification is SUBTRACT only when subtract is exactly true; false and null both
     * give INCREASE. Each amount parses the response currency on its own.
     */
    override fun generateInstance(response: PreAuthIncreaseDomain): PreAuthIncreaseTransactionResult =
        PreAuthIncreaseTransactionResult(
            increaseAmount = getTotalAmountValue(
                    response.increaseAmount,
                    getParsedCurrency(response.currency)
            ),
            holdAmount = getTotalAmountValue(
                    response.holdAmount,
                    getParsedCurrency(response.currency)
            ),
            originalAmount = getTotalAmountValue(
                    response.originalAmount,
                    getParsedCurrency(response.currency)
            ),
            preAuthIncreaseGuid = response.preAuthIncreaseGuid,
            quantityModificationType = if (response.subtract == true) QuantityModificationType.SUBTRACT else QuantityModificationType.INCREASE
        )
}
