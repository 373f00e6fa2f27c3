package com.fensaren.data.dish.model

import androidx.room.Entity

/**
 * One menu category of a shop with its dishes, as the dish list endpoint returns it and as the
 * categorized_dishes table keeps it (the dish list is stored as JSON).
 */
@Entity(primaryKeys = ["shop_id", "category_id"], tableName = "categorized_dishes")
data class CategorizedDishesModel(
    var shop_id: String = "",
    var category_id: String = "",
    var dishes_list: List<DishesModel>? = null,
    var name: String = ""
)
