/*
 * Wraps a list of shops; items may be null, not just empty.
 */
package com.fensaren.data.shop.model

data class SupplierShopsModel(
    val items: List<SupplierShopsItemModel>?
)
