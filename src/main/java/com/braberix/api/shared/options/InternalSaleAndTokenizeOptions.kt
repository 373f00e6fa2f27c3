/*
 * Wraps sale-and-tokenize settings with a transaction origin and reference for internal use,
 * exposing them through CommonInternalOptions and the remittance data through MoneyRemittance.
 * Construction runs in two steps. First the primary constructor passes moneyRemittanceOptions to
 * the SaleAndTokenizeOptions constructor, then the secondary constructor copies the remaining
 * settings from the source object.
 */
package com.braberix.api.shared.options

/**
 * Class that wraps a SaleAndTokenizeOptions object and the transactionOrigin value plus the transactionReference.
 * MoneyRemittanceOptions included.
 *
 * @see MoneyRemittanceOptions
 * @see SaleAndTokenizeOptions
 */
class InternalSaleAndTokenizeOptions(
        override val transactionOrigin: TransactionOrigin,
        override val transactionReference: String,
        moneyRemittanceOptions: MoneyRemittanceOptions?,
) : SaleAndTokenizeOptions(moneyRemittanceOptions), CommonInternalOptions, MoneyRemittance {

    /**
     * Creates a InternalSaleAndTokenizeOptions object from a SaleAndTokenizeOptions type object
     */
    constructor(
            transactionOrigin: TransactionOrigin, transactionReference: String,
            saleAndTokenizeOptions: SaleAndTokenizeOptions
    ) : this(
            transactionOrigin, transactionReference, saleAndTokenizeOptions.moneyRemittanceOptions
    ) {
        // Any setting of SaleAndTokenizeOptions not listed here keeps the value the superclass
        // constructor gives it, so a new setting must be added to this list to be carried over.
        this.checkDuplicates = saleAndTokenizeOptions.checkDuplicates
        this.tipConfiguration = saleAndTokenizeOptions.tipConfiguration
        this.budgetNumber = saleAndTokenizeOptions.budgetNumber
        this.pinBypass = saleAndTokenizeOptions.pinBypass
        this.signatureBypass = saleAndTokenizeOptions.signatureBypass
        this.merchantAuth = saleAndTokenizeOptions.merchantAuth
        this.customerReference = saleAndTokenizeOptions.customerReference
        this.metadata = saleAndTokenizeOptions.metadata
        this.surchargeAmount = saleAndTokenizeOptions.surchargeAmount
        this.taxAmount = saleAndTokenizeOptions.taxAmount
        this.taxInformation = saleAndTokenizeOptions.taxInformation
        this.purchaseOrderNumber = saleAndTokenizeOptions.purchaseOrderNumber
    }
}
