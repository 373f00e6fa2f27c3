/*
 * Adds amount, currency, tax, surcharge, EMV data and transaction origin and reference to card
 * requests. It also implements Level2Operation through the purchase order number and tax
 * information properties.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonIgnore
import com.braberix.api.shared.Startup
import com.braberix.api.shared.options.TransactionOrigin
import com.braberix.api.shared.tlv.EmvData

open class CardInvolvedWithAmountAndCurrencyRequest : CardInvolvedRequest(), Level2Operation {

    /**
     * Amounts stay plain strings here and are neither parsed nor checked.
     */
    var amount: String? = null
    var currency: String? = null
    var paymentCode: String? = null
    var emvData: EmvData? = null

    var taxAmount: String? = null
    var surchargeAmount: String? = null

    /**
     * Every new request starts with Startup.Enabled unless the caller changes it.
     */
    var duplicationCheck = Startup.Enabled

    /**
     * This overrides the Level2Operation property.
     */
    override var purchaseOrderNumber: String? = null

    @JsonIgnore
    var transactionOrigin: TransactionOrigin? = null

    var transactionReference: String? = null

    /**
     * Tax details are left out of the output while null or empty.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    override var taxInformation: TaxInformationFields? = null
}
