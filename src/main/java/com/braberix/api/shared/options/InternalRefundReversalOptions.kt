/*
 * Adds a transaction origin and reference to refund-reversal settings and exposes the card-present
 * flag through CardPresentReversal.
 */
package com.braberix.api.shared.options

/**
 * Class that wraps a RefundReversalOptions object and the transactionOrigin value plus the transactionReference.
 * With cardPresent field.
 *
 * @see RefundReversalOptions
 */
class InternalRefundReversalOptions(
        override val transactionOrigin: TransactionOrigin,
        override val transactionReference: String,
        override val cardPresent: Boolean,
): RefundReversalOptions(), CommonInternalOptions, CardPresentReversal {
    /**
     * Creates a InternalRefundReversalOptions object from a RefundReversalOptions type object
     */
    constructor(
            transactionOrigin: TransactionOrigin, transactionReference: String,
            refundReversalOptions: RefundReversalOptions
    ) : this(transactionOrigin, transactionReference, refundReversalOptions.cardPresent) {
        // cardPresent is a read-only override fixed at construction from the source object.
        // Merchant auth, customer reference and metadata are the only settings copied afterwards.
        this.merchantAuth = refundReversalOptions.merchantAuth
        this.customerReference = refundReversalOptions.customerReference
        this.metadata = refundReversalOptions.metadata
    }
}
