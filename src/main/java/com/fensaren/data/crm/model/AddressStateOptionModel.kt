/*
 * Mutable pair of required, non-null value and label strings.
 */
package com.fensaren.data.crm.model

data class AddressStateOptionModel(
        var value: String,
        var label: String
)
