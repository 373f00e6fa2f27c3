/*
 * Names a group of combo products; products stays null until a list is set.
 */
package com.fensaren.data.delivery.common.model

data class DeliveryDishComboGroup (
    var id: String = "",
    var name: String = "",
    var products: List<DeliveryDishComboProduct>? = null
)
