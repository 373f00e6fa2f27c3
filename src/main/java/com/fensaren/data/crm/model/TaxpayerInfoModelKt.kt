/*
 * Invoice status string constants plus an extension that flattens an address model into one
 * comma-separated string, exposed to Java under the class name TaxpayerInfoModelKt.
 */
@file:JvmName("TaxpayerInfoModelKt")

package com.fensaren.data.crm.model

import util.bool.orFalse

const val invoice_status_under_review ="under_review"

const val invoice_status_invoiced ="invoiced"

const val invoice_status_voided ="voided"
/**
 * Parts are appended in a fixed order (address lines, postcode, city, state, country), skipping
 * empty ones, so ["1 Main St", ""] with postcode "12345", city "Haifa", state "" and country "IL"
 * gives "1 Main St, 12345, Haifa, IL".
 */
fun TaxpayerInfoAddressModel.getAddress():String{
    val builder = StringBuilder()
    address_line?.forEach {
        if(it.isNotEmpty())
            builder.append("$it, ")
    }
    if(postcode?.isNotEmpty().orFalse())
        builder.append("$postcode, ")
    if(city?.isNotEmpty().orFalse())
        builder.append("$city, ")
    if(state?.isNotEmpty().orFalse())
        builder.append("$state, ")
    if(country?.isNotEmpty().orFalse())
        // Only country is appended without a trailing separator.
        builder.append("$country")
    return builder.toString()
}
