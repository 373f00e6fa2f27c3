/*
 * Pairs a total count with generated table code entries; items may be null.
 */
package com.fensaren.data.table.model

data class GenerateTableCodeModel(
    val total: Int,
    val items: List<GenerateTableCodeListItemModel>?
)
