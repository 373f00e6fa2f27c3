/*
 * Holds a nullable tag list whose entries may themselves be null, plus a show string.
 */
package com.fensaren.data.shop.model

data class StoreTag(
        val all: List<String?>?,
        val show: String?
)
