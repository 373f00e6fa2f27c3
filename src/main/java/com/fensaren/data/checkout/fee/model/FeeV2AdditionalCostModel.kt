/*
 * Carries an additional cost's name, calcType and value as strings, plus a taxable flag and an
 * optional tax.
 */
package com.fensaren.data.checkout.fee.model

import com.fensaren.data.order.model.detail_v2.TaxModel

class FeeV2AdditionalCostModel(
    val name: String,
    val calcType: String,
    val value: String,
    val isTaxable: Boolean,
    val tax: TaxModel? = null
)
