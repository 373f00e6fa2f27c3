/*
 * Pairs a required phone string with an optional customer, null by default.
 */
package com.fensaren.data.crm.model

data class CallerIDModel(
        var phone: String,
        var customerModel: CustomerModel? = null
)
