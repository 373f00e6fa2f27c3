package com.fensaren.data.dish.model

import androidx.room.Entity
import androidx.room.TypeConverters
import app.dish.types.DishesListType

/**
 * One menu category of a shop with its dishes, a row of the categorized_dishes table.
 */
@Entity(tableName = "categorized_dishes", primaryKeys = ["category_id", "shop_id"])
@TypeConverters(DishesListType::class)
data class CategorizedDishesModel(
    var shop_id: String = "",
    var category_id: String = "",
    var dishes_list: List<DishesModel>? = null,
    var name: String = ""
)
