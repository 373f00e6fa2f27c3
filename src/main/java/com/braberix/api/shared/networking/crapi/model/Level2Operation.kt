/*
 * Copies optional Level 2 data from payment Options onto a Level2Operation, converting tax
 * information with the currency; options that are absent leave existing values untouched.
 */
package com.braberix.api.shared.networking.crapi.model

import com.braberix.api.shared.Currency
import com.braberix.api.shared.options.Options

/**
 * A request that can carry level 2 data: the purchase order number and the tax information.
 */
interface Level2Operation {
    var purchaseOrderNumber: String?
    var taxInformation: TaxInformationFields?
}

fun Level2Operation.applyLevel2(options: Options, currency: Currency) {
  options.taxInformation?.also { taxInformation = TaxInformationFields.from(it, currency) }
  options.purchaseOrderNumber?.also { purchaseOrderNumber = it }
}
