/*
 * Copies an operation and its MoTo options into gateway request objects before they are sent. Each
 * public prepare overload first calls the matching internal options-only prepare, which sets
 * tokenize, channel, billing, origin and, where supported, money remittance. Then it sets amount,
 * currency and references. Amounts are formatted for the operation's currency, and level 2 data is
 * applied last. preparePaymentData is a separate step that adds card or token details through a
 * caller-supplied token setter.
 */
package com.braberix.api.shared.networking.ecommapi.request

import com.braberix.api.shared.Logger
import com.braberix.api.shared.MoToPaymentData
import com.braberix.api.shared.Startup
import com.braberix.api.shared.gatewayFormat
import com.braberix.api.shared.networking.crapi.model.applyLevel2
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceFields
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceRequest
import com.braberix.api.shared.operations.OperationWithAmountAndCurrency
import com.braberix.api.shared.operations.OperationWithAmountCurrencyAndTransactionId
import com.braberix.api.shared.operations.OperationWithTransactionId
import com.braberix.api.shared.options.Billing
import com.braberix.api.shared.options.InternalMoToOptions
import com.braberix.api.shared.options.MoToOptions
import com.braberix.api.shared.options.MoneyRemittance

object MoToRequestFactory {

    @JvmStatic
    fun prepare(request: MoToSaleRequest, operation: OperationWithAmountAndCurrency) {
        // The cast throws ClassCastException if the operation was built with options that are not
        // MoToOptions.
        val options = operation.options as MoToOptions
        Logger.info("MoToRequest(prepare MoToSaleRequest) -> amount=${operation.amount}, currency=${operation.currency}")

        prepare(request, options)
        // Example: amount 10.00 with surcharge 0.50 and tax 1.00 gives a gateway amount of 11.50,
        // while surcharge and tax are also sent as their own fields below.
        var amount = operation.amount

        // The gateway amount includes surcharge and tax
        options.surchargeAmount?.let { surchargeAmount ->
            amount = amount.add(surchargeAmount)
        }

        options.taxAmount?.let { taxAmount ->
            amount = amount.add(taxAmount)
        }

        request.amount = amount.gatewayFormat(operation.currency)
        request.currency = operation.currency.alpha
        request.customerReference = operation.customerReference

        options.surchargeAmount?.let { surchargeAmount ->
            request.surchargeAmount = surchargeAmount.gatewayFormat(operation.currency)
        }

        options.taxAmount?.let { taxAmount ->
            request.taxAmount = taxAmount.gatewayFormat(operation.currency)
        }

        request.applyLevel2(options, operation.currency)
    }

    @JvmStatic
    fun prepare(request: MoToRefundRequest, operation: OperationWithAmountCurrencyAndTransactionId) {
        Logger.info("MoToRequest(prepare MoToRefundRequest) -> amount=${operation.amount}, currency=${operation.currency}")

        prepare(request, operation.options as MoToOptions)

        request.amount = operation.amount.gatewayFormat(operation.currency)
        request.currency = operation.currency.alpha
        request.customerReference = operation.customerReference
        request.originalGuid = operation.originalTransactionID

        operation.options.taxAmount?.let { taxAmount ->
            request.taxAmount = taxAmount.gatewayFormat(operation.currency)
        }

        request.applyLevel2(operation.options, operation.currency)
    }

    @JvmStatic
    fun prepare(request: MoToRefundRequest, operation: OperationWithTransactionId) {
        prepare(request, operation.options as MoToOptions)
        request.customerReference = operation.customerReference
        request.originalGuid = operation.originalTransactionID
    }

    @JvmStatic
    fun prepare(request: MoToPreauthorizationRequest, operation: OperationWithAmountAndCurrency) {
        Logger.info("MoToRequest(prepare MoToPreauthorizationRequest) -> amount=${operation.amount}, currency=${operation.currency}")
        prepare(request, operation.options as MoToOptions)
        request.amount = operation.amount.gatewayFormat(operation.currency)
        request.currency = operation.currency.alpha
        request.customerReference = operation.customerReference

        operation.options.taxAmount?.let { taxAmount ->
            request.taxAmount = taxAmount.gatewayFormat(operation.currency)
        }

        request.applyLevel2(operation.options, operation.currency)
    }

    @JvmStatic
    fun <T : MoToCardCapableRequest> preparePaymentData(
        request: T,
        moToPaymentData: MoToPaymentData,
        moToOptions: MoToOptions,
        setToken: (T, String) -> Unit,
    ) {
        when (moToPaymentData) {
            is MoToPaymentData.Card -> {
                // Billing from the options takes precedence. Otherwise, a zip code on the card
                // data builds one together with its address. With neither, billing stays null and
                // is omitted.
                val billing = moToOptions.billing ?: moToPaymentData.zipCode?.let { postalCode ->
                    Billing(postalCode, moToPaymentData.address)
                }

                request.pan = moToPaymentData.pan
                request.expiryDateMMYY = moToPaymentData.expiryDate
                request.cvc = moToPaymentData.cvcCode
                // CVM is flagged only when a CVC was entered; an empty cvcCode gives false.
                request.cvmPresent = moToPaymentData.cvcCode.isNotEmpty()
                request.billing = billing?.let {
                    BillingFields().apply {
                        zipCode = it.zipCode
                        address = it.address
                    }
                }
            }
            is MoToPaymentData.Token -> {
                setToken(request, moToPaymentData.cardToken)
                // A token payment carries no CVC here, so cvmPresent is always false.
                request.cvmPresent = false
            }
        }

        // Only internal options carry a transaction reference; otherwise the base default stays.
        if (moToOptions is InternalMoToOptions) {
            request.transactionReference = moToOptions.transactionReference
        }
    }

    /**
     * Differs from the other options-only overloads by also setting duplicate checking through
     * Startup.from and adding money remittance fields.
     */
    internal fun prepare(request: MoToSaleRequest, options: MoToOptions) {
        Logger.info("MoToRequest(prepare) -> tokenize=${options.tokenize}, channel=${options.channel?.name}")

        // Tokenize is sent as the string "1" or "0", and a missing channel falls back to "TO".
        request.tokenize = if (options.tokenize) "1" else "0"
        request.channel = options.channel?.name ?: "TO"
        request.duplicationCheck = Startup.from(options.checkDuplicates)

        options.billing?.let { billing ->
            request.billing = BillingFields().apply {
                zipCode = billing.zipCode
                address = billing.address
            }
        }

        (options as? InternalMoToOptions)?.let {
            // Only internal options replace the default STANDALONE origin.
            request.transactionOrigin = it.transactionOrigin
        }

        prepareMoneyRemittanceRequest(request, options)
    }

    /**
     * Same as the sale version except that duplicate checking is not set. Money remittance and
     * origin touch different fields, so their order does not matter.
     */
    internal fun prepare(request: MoToRefundRequest, options: MoToOptions) {
        Logger.info("MoToRequest(prepare) -> tokenize=${options.tokenize}, channel=${options.channel?.name}")

        request.tokenize = if (options.tokenize) "1" else "0"
        request.channel = options.channel?.name ?: "TO"

        options.billing?.let { billing ->
            request.billing = BillingFields().apply {
                zipCode = billing.zipCode
                address = billing.address
            }
        }

        prepareMoneyRemittanceRequest(request, options)

        (options as? InternalMoToOptions)?.let {
            request.transactionOrigin = it.transactionOrigin
        }
    }

    /**
     * No money remittance step here, since MoToPreauthorizationRequest does not implement
     * MoneyRemittanceRequest.
     */
    internal fun prepare(request: MoToPreauthorizationRequest, options: MoToOptions) {
        Logger.info("MoToRequest(prepare) -> tokenize=${options.tokenize}, channel=${options.channel?.name}")

        request.tokenize = if (options.tokenize) "1" else "0"
        request.channel = options.channel?.name ?: "TO"

        options.billing?.let { billing ->
            request.billing = BillingFields().apply {
                zipCode = billing.zipCode
                address = billing.address
            }
        }

        (options as? InternalMoToOptions)?.let {
            request.transactionOrigin = it.transactionOrigin
        }
    }

    /**
     * Attaches a remittance block only when remittance options exist; otherwise any value already
     * on the request is left unchanged.
     */
    internal fun prepareMoneyRemittanceRequest(
        moneyRemittanceRequest: MoneyRemittanceRequest,
        options: MoneyRemittance
    ) {
        if (options.moneyRemittanceOptions != null) {
            val moneyRemittanceFields = MoneyRemittanceFields().apply {
                fullName = options.moneyRemittanceOptions?.fullName
                // A missing country code becomes an empty string, while a missing fullName stays
                // null.
                countryCodeAlpha3 = options.moneyRemittanceOptions?.countryCode?.toString() ?: ""
            }

            moneyRemittanceRequest.moneyRemittance = moneyRemittanceFields
        }
    }
}
