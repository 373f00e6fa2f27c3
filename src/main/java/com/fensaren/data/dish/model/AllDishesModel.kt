package com.fensaren.data.dish.model

/**
 * A shop's whole menu: its categories, each with its dishes.
 */
data class AllDishesModel(
    val total: Int = 0,
    val items: List<CategorizedDishesModel>? = null
)
