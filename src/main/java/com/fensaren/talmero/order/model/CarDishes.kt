/*
 * Serializable dish entry with SKU, optional open price, remark and weight data; remark and
 * weighed-dish flag are mutable.
 */
package com.fensaren.talmero.order.model

import java.io.Serializable

data class CarDishes(
    val id: String,
    val name: String,
    val skuId: String,
    val isOpenPrice: Boolean,
    val openPrice: Long?,
    var remark: String? = null,
    var isWeightDishes: Boolean?,
    val weight: Double?,
    val weightUnit: String?
) :Serializable{

}
