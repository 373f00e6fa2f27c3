/*
 * Copies optional Level 2 data from payment Options onto a Level2Operation, converting tax
 * information with the currency; options that are absent leave existing values untouched.
 */
package com.braberix.api.shared.networking.crapi.model

import com.braberix.api.shared.Currency
import com.braberix.api.shared.options.Options

internal fun Level2Operation.applyLevel2(options: Options, currency: Currency) {
  options.taxInformation?.also { taxInformation = TaxInformationFields.from(it, currency) }
  options.purchaseOrderNumber?.also { purchaseOrderNumber = it }
}
