/*
 * Records one chosen dish for an order, with its SKU and its option and need values grouped by
 * string key.
 */
package com.fensaren.phone_order.place_order.model

import androidx.compose.runtime.MutableState
import com.fensaren.data.dish.model.DishesModel
import com.fensaren.data.dish.model.ExtraValue
import com.fensaren.data.dish.model.SkuModel

/**
 * Price and quantity are Compose state, so composables that read them recompose when their values
 * change.
 */
data class SelectedDishes(
    val id: String,
    val dish: DishesModel,
    val selectedSku: SkuModel?,
    val selectedOptions: Map<String, List<ExtraValue>>?,
    val selectedNeeds: Map<String, List<ExtraValue>>?,
    val price: MutableState<Long>,
    var quantity: MutableState<Int>,
    var openPrice: Long?,
    var weight: Double?,
    var seatNumber: Int?
)
