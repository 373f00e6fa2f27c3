/*
 * Turns a pre-authorization capture response into a PreAuthCaptureTransactionResult.
 * generateTransactionResult starts from the generic mapper result, then sets amounts, IDs, receipt
 * links, surcharge and tax, formatting each amount with the currency already on that result.
 * generateInstance builds the bare typed result holding the captured, hold and original amounts.
 * Amount formatting comes from the tip and total formatter mixins.
 */
package com.braberix.api.shared.networking.sdkapi.transactionresultgenerator

import com.braberix.api.shared.Surcharge
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.Util
import com.braberix.api.shared.domain.sdkapi.PreAuthCaptureDomain
import com.braberix.api.shared.options.TransactionOrigin
import com.braberix.api.shared.transactionresult.PreAuthCaptureTransactionResult
import java.math.BigDecimal

class PreAuthorizationCaptureResponseTransactionResultFactory :
        GenericSdkApiTransactionResultFactory<PreAuthCaptureTransactionResult, PreAuthCaptureDomain>,
        TransactionResultTipAmountFormatter,
        TransactionResultTotalAmountFormatter,
        SdkApiTransactionResultFactory<PreAuthCaptureTransactionResult, PreAuthCaptureDomain> {

    override fun generateTransactionResult(
            response: PreAuthCaptureDomain,
            type: TransactionType,
            transactionOrigin: TransactionOrigin
    ): PreAuthCaptureTransactionResult {
        // Must come first, because every amount below is formatted with the currency held by the
        // result this call returns.
        val finalResult = generateGenericTransactionResult(response, type, transactionOrigin)
        finalResult.totalAmount = getTotalAmountValue(response.capturedAmount, finalResult.currency)
        finalResult.tipAmount = getTipAmountValue(response.tipAmount, finalResult.currency)
        // The transaction ID takes the capture GUID unchanged, while the EFT IDs below replace a
        // null GUID with an empty string.
        finalResult.transactionID = response.preAuthCaptureGuid
        finalResult.originalEFTTransactionID =
                if (response.preAuthorizationGuid == null) "" else response.preAuthorizationGuid
        finalResult.eFTTransactionID = if (response.preAuthCaptureGuid == null) "" else response.preAuthCaptureGuid
        // Placed after setTransactionID because the receipt links are built from the result's
        // transaction ID.
        applyReceiptUrls(finalResult)
        val surchargeAmountText = response.surchargeAmountRaw
        // The surcharge is set only when raw text is present. The formatted text goes into
        // BigDecimal, which throws NumberFormatException on text it cannot parse. The applied flag
        // and reason are copied as they are.
        if (surchargeAmountText != null) {
            finalResult.surcharge = Surcharge(
                            BigDecimal(
                                    Util.formatAmountForTransactionResult(
                                            surchargeAmountText,
                                            finalResult.currency
                                    )
                            ),
                            response.surchargeApplied,
                            response.surchargeReason
                    )
        }
        // A blank tax amount is treated as absent
        val taxAmountText = response.taxAmountRaw?.takeUnless { it.isBlank() }
        if (taxAmountText != null) {
            // Uses the same currency formatting and BigDecimal conversion as the surcharge amount.
            finalResult.taxAmount = BigDecimal(Util.formatAmountForTransactionResult(taxAmountText, finalResult.currency))
        }
        return finalResult
    }

    override fun generateInstance(response: PreAuthCaptureDomain): PreAuthCaptureTransactionResult {
        // Parses the response currency once for each of the three amounts, so all three share that
        // currency.
        return PreAuthCaptureTransactionResult(
            preAuthCaptureGuid = response.preAuthCaptureGuid,
            capturedAmount = getTotalAmountValue(
                    response.capturedAmount,
                    getParsedCurrency(response.currency)),
            holdAmount = getTotalAmountValue(
                    response.holdAmount,
                    getParsedCurrency(response.currency)),
            originalAmount = getTotalAmountValue(
                    response.originalAmount,
                    getParsedCurrency(response.currency))
        )
    }
}
