/*
 * Holds sale settings plus a transaction origin and reference for internal use. Unlike the other
 * wrappers, its secondary constructor takes each setting as a separate argument rather than a
 * SaleOptions object, and InternalOptionsFactory.createInternalSaleOptions unpacks a SaleOptions
 * into that call. The primary constructor passes moneyRemittanceOptions to SaleOptions, and the
 * secondary one then assigns the rest. Surcharge, tax amount, tax information and purchase order
 * number default to null when omitted.
 */
package com.braberix.api.shared.options

import com.braberix.api.shared.Metadata
import com.braberix.api.shared.TaxInformation
import com.braberix.api.shared.TipConfiguration
import com.braberix.api.shared.agreements.MerchantAuth
import java.math.BigInteger

/**
 * Class that wraps a SaleOptions object and the transactionOrigin value plus the transactionReference.
 * MoneyRemittanceOptions included.
 *
 * @see MoneyRemittanceOptions
 * @see SaleOptions
 */
class InternalSaleOptions(
        override val transactionOrigin: TransactionOrigin,
        override val transactionReference: String,
        moneyRemittanceOptions: MoneyRemittanceOptions?,
) : SaleOptions(moneyRemittanceOptions = moneyRemittanceOptions), CommonInternalOptions, MoneyRemittance {

    /**
     * Creates a InternalSaleOptions object from the individual SaleOptions values
     */
    constructor(
            transactionOrigin: TransactionOrigin,
            transactionReference: String,
            checkDuplicates: Boolean,
            tipConfiguration: TipConfiguration?,
            budgetNumber: String?,
            pinBypass: Boolean,
            signatureBypass: Boolean,
            merchantAuth: MerchantAuth,
            customerReference: String,
            metadata: Metadata?,
            moneyRemittanceOptions: MoneyRemittanceOptions?,
            bypassAll: Boolean,
            surchargeAmount: BigInteger? = null,
            taxAmount: BigInteger? = null,
            taxInformation: TaxInformation? = null,
            purchaseOrderNumber: String? = null,
    ) : this(transactionOrigin, transactionReference, moneyRemittanceOptions) {
        // Each argument is stored on the inherited property of the same name, overwriting the
        // value set by the SaleOptions constructor. A caller that omits the trailing optional
        // arguments ends up with null for them.
        this.checkDuplicates = checkDuplicates
        this.tipConfiguration = tipConfiguration
        this.budgetNumber = budgetNumber
        this.pinBypass = pinBypass
        this.signatureBypass = signatureBypass
        this.merchantAuth = merchantAuth
        this.customerReference = customerReference
        this.metadata = metadata
        this.bypassAll = bypassAll
        this.surchargeAmount = surchargeAmount
        this.taxAmount = taxAmount
        this.taxInformation = taxInformation
        this.purchaseOrderNumber = purchaseOrderNumber
    }
}
