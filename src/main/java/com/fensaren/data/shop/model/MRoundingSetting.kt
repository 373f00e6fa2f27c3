/*
 * Only mode can be reassigned after construction and may be null; rule and unit are required.
 */
package com.fensaren.data.shop.model

data class MRoundingSetting(
    var mode: String? = "",
    val rule: String,
    val unit: String
)
