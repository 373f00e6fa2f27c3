/*
 * Carries refund settings plus a transaction origin and reference. The remittance options go to
 * the RefundOptions constructor as a named argument, and the secondary constructor copies the rest
 * from an existing RefundOptions.
 */
package com.braberix.api.shared.options

/**
 * Class that wraps a RefundOptions object and the transactionOrigin value plus the transactionReference.
 * MoneyRemittanceOptions included.
 *
 * @see MoneyRemittanceOptions
 * @see RefundOptions
 */
class InternalRefundOptions(
        override val transactionOrigin: TransactionOrigin,
        override val transactionReference: String,
        moneyRemittanceOptions: MoneyRemittanceOptions?,
        ) : RefundOptions(moneyRemittanceOptions = moneyRemittanceOptions), CommonInternalOptions, MoneyRemittance {
    /**
     * Creates a InternalRefundOptions object from a RefundOptions type object
     */
    constructor(
            transactionOrigin: TransactionOrigin,
            transactionReference: String,
            refundOptions: RefundOptions
    ) : this(
            transactionOrigin, transactionReference, refundOptions.moneyRemittanceOptions
    ) {
        // Only these six settings are copied after construction; a field added to RefundOptions
        // reaches the wrapper only if it is also assigned here.
        this.checkDuplicates = refundOptions.checkDuplicates
        this.pinBypass = refundOptions.pinBypass
        this.signatureBypass = refundOptions.signatureBypass
        this.merchantAuth = refundOptions.merchantAuth
        this.customerReference = refundOptions.customerReference
        this.metadata = refundOptions.metadata
    }
}
