/*
 * Base of the MoTo requests that move money: the amount in the gateway's decimal form, the
 * alphabetic currency code, the surcharge and tax amounts included in it, and the level 2 data.
 */
package com.braberix.api.shared.networking.ecommapi.request

import com.braberix.api.shared.networking.crapi.model.Level2Operation
import com.braberix.api.shared.networking.crapi.model.TaxInformationFields

open class MoToBaseRequestWithAmountAndCurrency : MoToBaseRequest(), Level2Operation {
    var amount: String? = null
    var currency: String? = null
    var surchargeAmount: String? = null
    var taxAmount: String? = null
    override var purchaseOrderNumber: String? = null
    override var taxInformation: TaxInformationFields? = null
}
