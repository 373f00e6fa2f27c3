/*
 * Mutable address parts, all nullable and null by default, which getAddress joins into one line.
 */
package com.fensaren.data.crm.model

data class TaxpayerInfoAddressModel (
    var address_line : List<String>? = null,
    var city : String? = null,
    var country : String? = null,
    var postcode : String? = null,
    var state : String? = null,
        )
