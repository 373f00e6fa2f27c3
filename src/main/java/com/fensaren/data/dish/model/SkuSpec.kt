/*
 * Names one spec option; is_default starts false, other fields empty.
 */
package com.fensaren.data.dish.model

data class SkuSpec(
    var id: String = "",
    var is_default: Boolean = false,
    var name: String = ""
)
