/*
 * Shared builders that copy fields from a cloud financial request into the option types the
 * delegate accepts. The add* helpers change an existing options object and copy a field only when
 * the request carries it, so the object's defaults stay otherwise. The generate* builders create a
 * fresh options object, fill it through those helpers, and most of them wrap it with CLOUD origin
 * and the request's transaction reference. Both CloudOperationManager and the individual commands
 * rely on these builders for consistent option content.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.cloud.infrastructure.CloudFinancialRequest
import com.braberix.api.shared.options.BypassOptions
import com.braberix.api.shared.options.InternalMoToOptions
import com.braberix.api.shared.options.InternalOptions
import com.braberix.api.shared.options.InternalPreAuthOptions
import com.braberix.api.shared.options.MerchantAuthOptions
import com.braberix.api.shared.options.MoToOptions
import com.braberix.api.shared.options.Options
import com.braberix.api.shared.options.TransactionOrigin

object CloudOperationUtils {
    /**
     * Base options holding only the customer reference and metadata. Used solely by
     * generateInternalOptions.
     */
    private fun generateOptions(request: CloudFinancialRequest): Options {
        val options = Options()
        addCustomerReference(options, request)
        options.metadata = request.metadata
        return options
    }

    /**
     * Leaves any existing merchantAuth untouched when the request has none, so calling it on a
     * fresh object keeps the default.
     */
    fun addMerchantAuth(options: MerchantAuthOptions, request: CloudFinancialRequest) {
        if (request.merchantAuth != null) {
            options.merchantAuth = request.merchantAuth!!
        }
    }

    fun addCustomerReference(options: Options, request: CloudFinancialRequest) {
        if (request.customerReference != null) {
            options.customerReference = request.customerReference!!
        }
    }

    /**
     * Sets both bypass flags together from the same request object. If bypassOptions is absent,
     * neither flag is changed.
     */
    fun addBypassOptions(options: BypassOptions, request: CloudFinancialRequest) {
        if (request.bypassOptions != null) {
            options.signatureBypass = request.bypassOptions!!.signatureBypass
            options.pinBypass = request.bypassOptions!!.pinBypass
        }
    }

    /**
     * Backs tokenizeCard, cardPan and the pre-auth increase, capture and reversal commands. None
     * of them carry bypass, duplicate check or amounts in their options.
     */
    fun generateInternalOptions(request: CloudFinancialRequest): InternalOptions {
        val options = generateOptions(request)
        return InternalOptions(TransactionOrigin.CLOUD, request.transactionReference, options)
    }

    /**
     * Passes duplicateCheck through the constructor, while bypass, tax and surcharge go in
     * afterwards through setters.
     */
    fun generateInternalPreAuthOptions(request: CloudFinancialRequest): InternalPreAuthOptions {
        val merchantAuthOptions = generateMerchantAuthOptions(request)
        val internalOptions = InternalPreAuthOptions(
            TransactionOrigin.CLOUD,
            request.transactionReference,
            merchantAuthOptions,
            request.duplicateCheck
        )
        // Reading bypassOptions once into a local lets both flags come from the same non-null
        // value. When it is absent, the pre-auth options keep their own bypass defaults.
        val bypassOptions = request.bypassOptions
        if (bypassOptions != null) {
            internalOptions.pinBypass = bypassOptions.pinBypass
            internalOptions.signatureBypass = bypassOptions.signatureBypass
        }
        // Tax and surcharge are set on every call, unlike the bypass flags.
        internalOptions.taxAmount = request.parsedTaxAmount
        internalOptions.surchargeAmount = request.parsedSurchargeAmount
        return internalOptions
    }

    fun generateMerchantAuthOptions(request: CloudFinancialRequest): MerchantAuthOptions {
        val options = MerchantAuthOptions()
        addCustomerReference(options, request)
        addMerchantAuth(options, request)
        options.metadata = request.metadata
        return options
    }

    /**
     * Remittance goes in through the constructor, as in the sale builders. isTokenize and
     * cardToken travel inside these options, so MoTo commands need no tokenized variant.
     */
    fun generateMoToOptions(request: CloudFinancialRequest): InternalMoToOptions {
        val moneyRemittanceOptions = request.moneyRemittanceOptions
        val moToOptions: MoToOptions = if (moneyRemittanceOptions == null) MoToOptions(
        ) else MoToOptions(moneyRemittanceOptions.toInternalMoneyRemittanceOptions())
        addCustomerReference(moToOptions, request)
        addMerchantAuth(moToOptions, request)
        moToOptions.tokenize = request.isTokenize
        moToOptions.metadata = request.metadata
        moToOptions.cardToken = request.cardToken
        moToOptions.checkDuplicates = request.duplicateCheck
        moToOptions.taxAmount = request.parsedTaxAmount
        moToOptions.surchargeAmount = request.parsedSurchargeAmount
        // Billing is converted only when present; otherwise it is left as null.
        moToOptions.billing = if (request.billing != null) request.billing!!.toBilling() else null
        moToOptions.enableAvsFields = request.enableAvsFields
        return InternalMoToOptions(TransactionOrigin.CLOUD, request.transactionReference, moToOptions)
    }
}
