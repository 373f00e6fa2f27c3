/*
 * Pairs general Options with a transaction origin and reference: the secondary constructor builds
 * the bare object through the primary one, then copies the customer reference, surcharge and tax
 * amount from the given Options.
 */
package com.braberix.api.shared.options

/**
 * Class that wraps an Options object and the transactionOrigin value plus the transactionReference.
 *
 * @see Options
 */
class InternalOptions(
        override val transactionOrigin: TransactionOrigin = TransactionOrigin.STANDALONE,
        override val transactionReference: String
) : Options(), CommonInternalOptions {
    /**
     * Creates a internalOptions object from a Options type object
     */
    constructor(transactionOrigin: TransactionOrigin, transactionReference: String, options: Options
    ) : this(transactionOrigin, transactionReference) {
        this.customerReference = options.customerReference
        this.surchargeAmount = options.surchargeAmount
        this.taxAmount = options.taxAmount
    }
}
