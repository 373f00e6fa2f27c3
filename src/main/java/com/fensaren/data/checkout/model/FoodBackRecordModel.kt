/*
 * Wraps a food-back record's dish list, which is nullable, so readers must handle null.
 */
package com.fensaren.data.checkout.model

data class FoodBackRecordModel(
    val dishes_items: List<FoodBackRecordDishModel>?
)
