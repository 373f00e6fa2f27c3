/*
 * Pairs an id with its selected value ids and optional per-value quantities, which default to
 * null.
 */
package com.fensaren.data.order.model.confirm

data class ExtraParamsModel(
    val id: String,
    val value_ids: MutableList<String>,
    val value_id_quantity: MutableList<ExtraParamsQuantityModel>? = null
) {
}
