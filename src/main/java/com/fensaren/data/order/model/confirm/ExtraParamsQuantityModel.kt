/*
 * Pairs an id with an integer quantity; ExtraParamsModel holds a nullable list of these.
 */
package com.fensaren.data.order.model.confirm

data class ExtraParamsQuantityModel(
    val id: String,
    val quantity: Int
) {
}
