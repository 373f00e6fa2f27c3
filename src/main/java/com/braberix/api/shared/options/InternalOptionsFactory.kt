/*
 * Turns public option objects into internal counterparts that also carry a transaction origin and
 * reference. Each method except the last returns its argument unchanged when it is already the
 * internal type, so repeated calls keep the first origin and reference. Otherwise it wraps the
 * argument with origin STANDALONE and, in most cases, a reference taken from a random UUID.
 */
package com.braberix.api.shared.options

import java.util.UUID

/**
 * Factory for the internal options objects.
 */
object InternalOptionsFactory {
    /**
     * Reversal wrappers take their reference from the caller instead of generating one, and the
     * default applies when none is given.
     */
    fun createInternalRefundReversalOptions(
            options: RefundReversalOptions,
            transactionReference: String = ""
    ): InternalRefundReversalOptions = when (options) {
        is InternalRefundReversalOptions -> options
        else -> InternalRefundReversalOptions(
                TransactionOrigin.STANDALONE, transactionReference, options
        )
    }

    fun createInternalSaleReversalOptions(
            options: SaleReversalOptions,
            transactionReference: String = ""
    ): InternalSaleReversalOptions = when (options) {
        is InternalSaleReversalOptions -> options
        else -> InternalSaleReversalOptions(
                TransactionOrigin.STANDALONE, transactionReference, options
        )
    }
    
    fun createInternalMoToOptions(options: MoToOptions): InternalMoToOptions =
            when (options) {
                is InternalMoToOptions -> options
                else -> InternalMoToOptions(
                        TransactionOrigin.STANDALONE, UUID.randomUUID().toString(), options
                )
            }

    /**
     * The InternalOptions branch must stay first: an InternalOptions is also a
     * CommonInternalOptions and would otherwise be rebuilt as a copy. Other CommonInternalOptions
     * keep their own origin and reference instead of getting STANDALONE and a new UUID.
     */
    fun createInternalOptions(options: Options): InternalOptions =
            when (options) {
                is InternalOptions -> options
                is CommonInternalOptions -> InternalOptions(
                        options.transactionOrigin, options.transactionReference, options
                )
                else -> InternalOptions(
                        TransactionOrigin.STANDALONE, UUID.randomUUID().toString(), options
                )
            }

    /**
     * Wrapped inputs always get checkDuplicates set to false; that value is not read from the
     * given MerchantAuthOptions.
     */
    fun createInternalPreAuthOptions(options: MerchantAuthOptions): InternalPreAuthOptions =
            when (options) {
                is InternalPreAuthOptions -> options
                else -> InternalPreAuthOptions(
                        TransactionOrigin.STANDALONE, UUID.randomUUID().toString(), options,
                        false
                )
            }

    /**
     * A UUID reference is generated only when createTxnReference is true; an existing
     * InternalRefundOptions is returned as is, whatever the flag.
     */
    fun createInternalRefundOptions(
            options: RefundOptions,
            createTxnReference: Boolean
    ): InternalRefundOptions =
            when (options) {
                is InternalRefundOptions -> options
                else -> InternalRefundOptions(
                        TransactionOrigin.STANDALONE,
                        if (createTxnReference) UUID.randomUUID().toString() else ""
                        , options
                )
            }

    fun createInternalSaleAndTokenizeOptions(options: SaleAndTokenizeOptions): InternalSaleAndTokenizeOptions =
            when (options) {
                is InternalSaleAndTokenizeOptions -> options
                else -> InternalSaleAndTokenizeOptions(
                        TransactionOrigin.STANDALONE, UUID.randomUUID().toString(), options
                )
            }

    /**
     * Every SaleOptions value is passed field by field to the value constructor, so a setting
     * added to SaleOptions is not carried over unless it is also listed in this call.
     */
    fun createInternalSaleOptions(options: SaleOptions): InternalSaleOptions =
            when (options) {
                is InternalSaleOptions -> options
                else -> InternalSaleOptions(
                        TransactionOrigin.STANDALONE, UUID.randomUUID().toString(),
                        options.checkDuplicates, options.tipConfiguration, options.budgetNumber,
                        options.pinBypass, options.signatureBypass, options.merchantAuth,
                        options.customerReference, options.metadata,
                        options.moneyRemittanceOptions, options.bypassAll, options.surchargeAmount,
                        options.taxAmount, options.taxInformation, options.purchaseOrderNumber
                )
            }

    /**
     * This overload always builds a new object from the given origin and reference, even for an
     * InternalRefundOptions input, whose own origin and reference are then not used.
     */
    fun createInternalRefundOptions(options: RefundOptions, transactionReference: String,
                                    transactionOrigin: TransactionOrigin): InternalRefundOptions =
            InternalRefundOptions(transactionOrigin, transactionReference, options)
}
