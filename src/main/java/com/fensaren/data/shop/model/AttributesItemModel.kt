/*
 * Single attribute entry with id, name, value text and value id.
 */
package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

data class AttributesItemModel(
    val id: String,
    val name: String,
    val value: String,
    @SerializedName("value_id")
    val valueId: String
)
