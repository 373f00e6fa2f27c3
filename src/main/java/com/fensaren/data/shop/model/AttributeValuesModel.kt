/*
 * One attribute value with id, text and an optional mutable image list.
 */
package com.fensaren.data.shop.model

data class AttributeValuesModel(

    val id: String,
    val value: String,
    val imgs: MutableList<String>?

)
