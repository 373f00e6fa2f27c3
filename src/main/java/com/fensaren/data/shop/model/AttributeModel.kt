/*
 * Named attribute with an id and a non-null list of values.
 */
package com.fensaren.data.shop.model

data class AttributeModel(

    val id: String,
    val name: String,
    val values: List<AttributeValuesModel>

)
