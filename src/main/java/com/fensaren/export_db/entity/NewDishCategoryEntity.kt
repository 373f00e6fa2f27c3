/*
 * Room row for one shop's category, keyed by category_id plus shop_id so ids may repeat across
 * shops.
 */
package com.fensaren.export_db.entity

import androidx.room.Entity
import androidx.room.TypeConverters
import app.converters.DishModelListConverter

/**
 * Converter that lets Room store dishes_list as a column.
 */
@TypeConverters(DishModelListConverter::class)
@Entity(tableName = "new_dish_category", primaryKeys = ["category_id", "shop_id"])
data class NewDishCategoryEntity(
    var shop_id: String = "",
    var category_id: String = "",
    var dishes_list: List<DishModelEntity>? = null,
    var name: String = ""
)
