/*
 * Wraps caller-supplied MoTo settings together with a transaction origin and a transaction
 * reference, so downstream code can read those two values through CommonInternalOptions and the
 * remittance data through MoneyRemittance. The secondary constructor chains to the primary one,
 * which hands moneyRemittanceOptions to the MoToOptions constructor, and then copies the remaining
 * settings from the source object.
 */
package com.braberix.api.shared.options

/**
 * Class that wraps a MoToOptions object and the transactionOrigin value plus the transactionReference.
 * MoneyRemittanceOptions included.
 *
 * @see MoneyRemittanceOptions
 * @see MoToOptions
 */
class InternalMoToOptions(
        override val transactionOrigin: TransactionOrigin = TransactionOrigin.STANDALONE,
        override val transactionReference: String,
        override val moneyRemittanceOptions: MoneyRemittanceOptions?
) : MoToOptions(moneyRemittanceOptions), CommonInternalOptions, MoneyRemittance {
    /**
     * Creates an InternalMoToOptions object from a MoToOptions type object
     */
    constructor(transactionOrigin: TransactionOrigin, transactionReference: String, moToOptions: MoToOptions
    ) : this(transactionOrigin, transactionReference, moToOptions.moneyRemittanceOptions) {
        // Every setting except the remittance options is carried over here; one added to
        // MoToOptions but not assigned below keeps this object's default.
        this.customerReference = moToOptions.customerReference
        this.channel = moToOptions.channel
        this.tokenize = moToOptions.tokenize
        this.merchantAuth = moToOptions.merchantAuth
        this.cardToken = moToOptions.cardToken
        this.checkDuplicates = moToOptions.checkDuplicates
        this.surchargeAmount = moToOptions.surchargeAmount
        this.taxAmount = moToOptions.taxAmount
        this.taxInformation = moToOptions.taxInformation
        this.purchaseOrderNumber = moToOptions.purchaseOrderNumber
        this.billing = moToOptions.billing
        this.enableAvsFields = moToOptions.enableAvsFields
    }
}
