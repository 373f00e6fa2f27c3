/*
 * One dish entry in a food-back record. Its snake_case property names match keys directly,
 * quantity is held as a string, and weight values sit beside the is_weight_dishes flag.
 */
package com.fensaren.data.checkout.model

data class FoodBackRecordDishModel(
    val extra_needing_list: List<ExtraNeedingItem>?,
    val extra_option_list: List<ExtraNeedingItem>?,
    val name: String?,
    val quantity: String?,
    val spu_id: String?,
    var is_weight_dishes: Boolean?,
    var weight: Double?,
    var weight_unit:String?
)
