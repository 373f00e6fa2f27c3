/*
 * Wraps merchant-auth settings for a pre-authorization with a transaction origin, a transaction
 * reference and a mutable checkDuplicates flag, building on BypassOptions. The secondary
 * constructor sets those three values through the primary constructor. It then copies merchant
 * auth, metadata, customer reference, tax, surcharge, tax information and purchase order number
 * from the MerchantAuthOptions.
 */
package com.braberix.api.shared.options

/**
 * Subclass of BypassOptions with [transactionOrigin], [transactionReference], [checkDuplicates] a flag that
 * indicates if the transaction must check for duplicated references and [customerReference] an arbitrary string.
 * Bypass options included.
 *
 * @see BypassOptions
 */
class InternalPreAuthOptions(
        override val transactionOrigin: TransactionOrigin = TransactionOrigin.STANDALONE,
        override val transactionReference: String,
        override var checkDuplicates: Boolean

) : BypassOptions(), CommonInternalOptions, CheckDuplicatesOptions {

    /**
     * Creates a InternalPreAuthOptions object from a merchantAuthOptions type object
     */
    constructor(transactionOrigin: TransactionOrigin, transactionReference: String,
                options: MerchantAuthOptions, checkDuplicates: Boolean
    ) : this(transactionOrigin, transactionReference, checkDuplicates) {
        // checkDuplicates is never taken from the source options; it comes only from the
        // constructor argument.
        this.merchantAuth = options.merchantAuth
        this.metadata = options.metadata
        this.customerReference = options.customerReference
        this.taxAmount = options.taxAmount
        this.surchargeAmount = options.surchargeAmount
        this.taxInformation = options.taxInformation
        this.purchaseOrderNumber = options.purchaseOrderNumber
    }
}
