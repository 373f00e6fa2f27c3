/*
 * A read-only cost record: amount and name must always be passed but may be null, and tax defaults
 * to null.
 */
package com.fensaren.data.order.model

data class AdditionalCostsModel(
    val amount : Long?,
    val name: String?,
    val tax: TaxesModel? = null
)
