/*
 * Describes a SKU spec by id and name, with an is_default flag that is false unless set.
 */
package com.fensaren.export_db.entity

data class SkuSpec(
    var id: String = "",
    var is_default: Boolean = false,
    var name: String = ""
)
