/*
 * Pairs a nullable list of flow_status strings with a nullable is_open flag.
 */
package com.fensaren.data.shop.model

data class MealPrepareSetting(
    val flow_status: List<String>?,
    val is_open: Boolean?
)
