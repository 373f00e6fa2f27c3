/*
 * Builds the field set for MOTO sale, refund and reversal receipts from a gateway request and its
 * response, or from the request alone when the transaction failed. Both builders create a fresh
 * ReceiptDataKeeper and fill it in a fixed order: merchant data, transaction status, date,
 * request-side totals and references, then response-side card, amount, surcharge and tax fields.
 * When the amount the gateway charged differs from the requested one, later steps drop the
 * requested total, skip surcharge and tax, and print the difference as a due amount.
 */
package com.braberix.api.shared.networking.ecommapi.receipt

import com.braberix.api.printing.receipt.ReceiptDataKeeper
import com.braberix.api.printing.receipt.ReceiptField
import com.braberix.api.shared.Currency
import com.braberix.api.shared.FinancialStatus
import com.braberix.api.shared.Logger
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.Util
import com.braberix.api.shared.config.domain.EmvCommonData
import com.braberix.api.shared.gatewayFormat
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToBaseRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToBaseRequestWithAmountAndCurrency
import com.braberix.api.shared.networking.ecommapi.request.MoToRefundRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToReversalRequest
import com.braberix.api.shared.networking.ecommapi.response.MoToBaseResponse
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds no state; each call works only on the keeper it creates itself.
 */
object MoToReceiptHelper {

    /**
     * Only these three MOTO types return true; every other TransactionType is rejected.
     */
    fun canPrintReceipt(transactionType: TransactionType): Boolean = transactionType == TransactionType.MOTO_SALE ||
            transactionType == TransactionType.MOTO_REFUND ||
            transactionType == TransactionType.MOTO_REVERSAL

    /**
     * Builds the receipt from a request and its response. The steps must stay in this order:
     * keepChargedAmount reads the amount set by populateAdditionalFields and clears the total set
     * by populateReceiptsDataFields, so moving it earlier would leave it nothing to test or undo.
     */
    @JvmStatic
    fun createReceiptDataKeeper(
        emvCommonData: EmvCommonData,
        moToBaseRequest: MoToBaseRequest,
        moToBaseResponse: MoToBaseResponse,
        transactionType: TransactionType,
        financialStatus: FinancialStatus,
        statusMessage: String,
    ): ReceiptDataKeeper {
        Logger.info("MoToReceiptHelper -> create ReceiptData(${transactionType.name})")
        return ReceiptDataKeeper().apply {
            populateMerchantFields(emvCommonData)
            populateTransactionFields(transactionType, financialStatus, statusMessage)
            // A missing or blank terminal time in the response falls back to the device's current
            // local time, written as year through second digits with no separators.
            populateDateFields(
                moToBaseResponse.terminalDateTime?.takeIf { it.isNotBlank() }
                    ?: SimpleDateFormat("yyyyMMddHHmmss").format(Date()),
            )
            populateReceiptsDataFields(this, moToBaseRequest)
            populateAdditionalFields(this, moToBaseRequest, moToBaseResponse)
            keepChargedAmount(moToBaseRequest, moToBaseResponse)
            addDueAmountIfNeeded(moToBaseRequest, moToBaseResponse)
        }
    }

    /**
     * Builds a receipt when no usable response exists, so every value comes from the request or
     * the arguments: the date is the request's own dateTime, and the reference is the error guid,
     * left unset when that is null.
     */
    @JvmStatic
    fun createErrorReceiptDataKeeper(
        emvCommonData: EmvCommonData,
        moToBaseRequest: MoToBaseRequest,
        transactionType: TransactionType,
        financialStatus: FinancialStatus,
        statusMessage: String,
        errorGuid: String?,
    ): ReceiptDataKeeper {
        Logger.info("MoToReceiptHelper -> create ErrorReceiptData")
        return ReceiptDataKeeper().apply {
            populateMerchantFields(emvCommonData)
            populateTransactionFields(transactionType, financialStatus, statusMessage)
            populateDateFields(moToBaseRequest.dateTime)
            populateReceiptsDataFields(this, moToBaseRequest)
            // A blank status message is stored as an empty string rather than as whitespace.
            errorMessageI18n = ReceiptField.Error_Message_I18n(if (statusMessage.isBlank()) "" else statusMessage)
            entry = ReceiptField.Entry(PaymentScenario.formatEntryModeForReceipt(PaymentScenario.MOTO))
            cvm = ReceiptField.Cvm(I18nStrings.VERIFICATION_NOT_REQUIRED)
            reference = errorGuid?.let { ReceiptField.Reference(it) }
            // Remittance fields are added only for money remittance requests that carry remittance
            // data; a missing name or country prints as empty text next to its label.
            if (moToBaseRequest is MoneyRemittanceRequest) {
                moToBaseRequest.moneyRemittance?.apply {
                    moneyRemittanceI18n = ReceiptField.Money_Remittance_I18n()
                    moneyRemittanceFullName = ReceiptField.Money_Remittance_Full_Name(fullName.orEmpty())
                    moneyRemittanceFullNameI18n = ReceiptField.Money_Remittance_Full_Name_I18n()
                    moneyRemittanceCountry = ReceiptField.Money_Remittance_Country(countryCodeAlpha3.orEmpty())
                    moneyRemittanceCountryI18n = ReceiptField.Money_Remittance_Country_I18n()
                }
            }
        }
    }

    // When the charged amount differs from the requested one, the requested total is not kept on the receipt.
    private fun ReceiptDataKeeper.keepChargedAmount(moToBaseRequest: MoToBaseRequest, moToBaseResponse: MoToBaseResponse) {
        // The total is cleared only when a response amount was printed; if the response had no
        // amount, populateAdditionalFields set amount to null and the requested total stays.
        if (checkIfRequestAndResponseAmountsAreDifferent(moToBaseRequest, moToBaseResponse) &&
            amount != null
        ) {
            totalAmount = null
        }
    }

    /**
     * Example: requested 10.00 and charged 7.50 give 2.50, moved two places to 250 minor units,
     * then formatted in the request currency. Ends without setting anything if either amount is
     * missing.
     */
    private fun ReceiptDataKeeper.addDueAmountIfNeeded(moToBaseRequest: MoToBaseRequest, moToBaseResponse: MoToBaseResponse) {
        if (checkIfRequestAndResponseAmountsAreDifferent(moToBaseRequest, moToBaseResponse)) {
            // The cast cannot fail here, because the check above is true only for this request
            // type.
            val moToBaseRequestWithAmountAndCurrency = moToBaseRequest as MoToBaseRequestWithAmountAndCurrency
            val requestAmount = moToBaseRequestWithAmountAndCurrency.amount?.let { BigDecimal(it) } ?: return
            val responseAmount = moToBaseResponse.amount?.let { BigDecimal(it) } ?: return
            // toBigInteger drops any digits past the second decimal place instead of rounding; a
            // charge above the request, such as 12.00 against 10.00, gives -200.
            val chargeAmount = requestAmount.subtract(responseAmount).movePointRight(2).toBigInteger()
            val currency = moToBaseRequestWithAmountAndCurrency.currency?.let { Currency.parse(it) } ?: Currency.Unknown
            val amountFormatted = Util.formatAmountForTransactionResult(chargeAmount.gatewayFormat(currency), currency)
            dueAmount = ReceiptField.Due_Amount(amountFormatted)
        }
    }

    /**
     * Uses plain equality on the two amount values as given, so every request type without an
     * amount counts as matching.
     */
    private fun checkIfRequestAndResponseAmountsAreDifferent(moToBaseRequest: MoToBaseRequest, moToBaseResponse: MoToBaseResponse): Boolean =
        moToBaseRequest is MoToBaseRequestWithAmountAndCurrency && moToBaseRequest.amount != moToBaseResponse.amount

    /**
     * Fills card and reference fields from the response. Only when the amounts match are surcharge
     * and tax printed and the printed amount netted; on a differing charge the response amount is
     * printed unchanged.
     */
    private fun populateAdditionalFields(receiptDataKeeper: ReceiptDataKeeper, moToBaseRequest: MoToBaseRequest, moToBaseResponse: MoToBaseResponse) {
        receiptDataKeeper.apply {
            app_Label = moToBaseResponse.cardTypeName?.let { ReceiptField.App_Label(it) }
            card_Number = moToBaseResponse.maskedCardNumber?.let { ReceiptField.Card_Number(it) }
            entry = ReceiptField.Entry(PaymentScenario.formatEntryModeForReceipt(PaymentScenario.MOTO))
            cvm = ReceiptField.Cvm(I18nStrings.VERIFICATION_NOT_REQUIRED)
            authCode = moToBaseResponse.approvalCode?.let { ReceiptField.Auth_Code(it) }
            reference = moToBaseResponse.guid?.let { ReceiptField.Reference(it) }
            moneyRemittanceFullName = moToBaseResponse.moneyRemittance?.let { ReceiptField.Money_Remittance_Full_Name(it.fullName.orEmpty()) }
            moneyRemittanceCountry = moToBaseResponse.moneyRemittance?.let { ReceiptField.Money_Remittance_Country(it.countryCodeAlpha3.orEmpty()) }
            val currency = moToBaseResponse.currency?.let { Currency.parse(it) } ?: Currency.Unknown
            if (!checkIfRequestAndResponseAmountsAreDifferent(moToBaseRequest, moToBaseResponse)) {
                // A surcharge line appears only when applied parses as true and the amount is
                // present and non-zero; an amount of 0.00 prints nothing.
                surchargeAmount = moToBaseResponse.surcharge?.let { surcharge ->
                    if (surcharge.applied?.toBoolean() == true) {
                        surcharge.amount?.let { surchargeAmount ->
                            if (BigDecimal(surchargeAmount).compareTo(BigDecimal.ZERO) == 0) {
                                null
                            } else {
                                ReceiptField.Surcharge_Amount(Util.formatAmountForTransactionResult(surchargeAmount, currency))
                            }
                        }
                    } else {
                        null
                    }
                }
                taxAmount = moToBaseResponse.taxAmount?.let { tax ->
                    if (tax.isBlank() || BigDecimal(tax).compareTo(BigDecimal.ZERO) == 0) {
                        null
                    } else {
                        ReceiptField.Tax_Amount(Util.formatAmountForTransactionResult(tax, currency))
                    }
                }
            }
            // Without a response amount the amount field is cleared and the method returns, so
            // nothing after this line runs.
            var responseAmount = moToBaseResponse.amount ?: run {
                amount = null
                return
            }
            if (!checkIfRequestAndResponseAmountsAreDifferent(moToBaseRequest, moToBaseResponse)) {
                // The printed amount excludes the applied surcharge and the tax.
                val surchargeAmount = moToBaseResponse.surcharge
                    ?.takeIf { it.applied?.toBoolean() == true }
                    ?.amount
                    ?.let { BigDecimal(it) }
                    ?: BigDecimal.ZERO
                val taxAmount = moToBaseResponse.taxAmount
                    ?.takeIf { it.isNotBlank() }
                    ?.let { BigDecimal(it) }
                    ?: BigDecimal.ZERO
                // Example: a response amount of 12.00 with an applied surcharge of 1.00 and tax of
                // 0.50 prints 10.50; an unapplied surcharge or blank tax subtracts zero.
                responseAmount = BigDecimal(responseAmount).subtract(surchargeAmount).subtract(taxAmount).toPlainString()
            }
            amount = ReceiptField.Amount(Util.formatAmountForTransactionResult(responseAmount, currency))
        }
    }

    /**
     * Fills request-side totals; the total is formatted with the parsed request currency, or
     * Currency.Unknown when the currency is absent.
     */
    private fun populateAmountAndCurrency(receiptDataKeeper: ReceiptDataKeeper, moToBaseRequest: MoToBaseRequestWithAmountAndCurrency) {
        receiptDataKeeper.apply {
            currency = moToBaseRequest.currency?.let { ReceiptField.Currency(it) }
            totalAmount = moToBaseRequest.amount?.let {
                ReceiptField.Total_Amount(
                    Util.formatAmountForTransactionResult(
                        it,
                        moToBaseRequest.currency?.let { currency -> Currency.parse(currency) } ?: Currency.Unknown,
                    ),
                )
            }
            // Set only when both currency and amount are present, joining the raw strings
            // unformatted, so EUR and 10.00 give "EUR 10.00".
            currencyWithAmount = moToBaseRequest.currency?.let { currency ->
                moToBaseRequest.amount?.let { amount -> ReceiptField.Currency_With_Amount("$currency $amount") }
            }
            when (moToBaseRequest) {
                is MoToRefundRequest -> original_Reference = moToBaseRequest.originalGuid?.let { ReceiptField.Original_Reference(it) }
            }
        }
    }

    /**
     * when takes the first matching branch, so a request that carries amount and currency never
     * reaches the reversal branch; other request types add nothing here.
     */
    private fun populateReceiptsDataFields(receiptDataKeeper: ReceiptDataKeeper, moToBaseRequest: MoToBaseRequest) {
        when (moToBaseRequest) {
            is MoToBaseRequestWithAmountAndCurrency -> populateAmountAndCurrency(
                receiptDataKeeper,
                moToBaseRequest,
            )
            is MoToReversalRequest -> receiptDataKeeper.original_Reference = moToBaseRequest.originalGuid?.let { ReceiptField.Original_Reference(it) }
        }
    }
}
