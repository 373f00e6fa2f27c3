/*
 * Holds a category's id and name, each defaulting to an empty string.
 */
package com.fensaren.data.dish.model

data class DishesCategory(
    var id: String = "",
    var name: String = ""
)
