/*
 * Wraps caller-supplied sale reversal options together with the origin and reference of the
 * transaction being reversed. Internal code then reads all of these through CommonInternalOptions
 * and CardPresentReversal.
 */
package com.braberix.api.shared.options

class InternalSaleReversalOptions constructor(
    override val transactionOrigin: TransactionOrigin,
    override val transactionReference: String,
    override var cardPresent: Boolean,
) : SaleReversalOptions(), CommonInternalOptions, CardPresentReversal {

    internal constructor(transactionOrigin: TransactionOrigin, transactionReference: String, saleReversalOptions: SaleReversalOptions): this(
        transactionOrigin = transactionOrigin,
        transactionReference = transactionReference,
        cardPresent = saleReversalOptions.cardPresent,
    ) {
        // Only merchantAuth, customerReference and metadata are carried over from the source;
        // other Options fields keep their defaults.
        merchantAuth = saleReversalOptions.merchantAuth
        customerReference = saleReversalOptions.customerReference
        metadata = saleReversalOptions.metadata
    }
}
