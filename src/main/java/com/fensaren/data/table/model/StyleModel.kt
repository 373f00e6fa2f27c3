/*
 * Read-only style values in camelCase; changing one field means building a new instance, for
 * example with copy().
 */
package com.fensaren.data.table.model

data class StyleModel(
    val color: String,
    val borderColor: String,
    val borderWidth: Int,
    val borderStyle: String,
    val borderRadius: Int,
    val fontColor: String,
    val fontSize: Int,
    val fontWeight: Int
)
