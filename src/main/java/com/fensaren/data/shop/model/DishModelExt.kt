/*
 * Extension helpers on DishModelEntity that decide which SKU counts as the default one to show.
 */
package com.fensaren.data.shop.model

import com.fensaren.export_db.entity.DishModelEntity

/**
 * Gives false for a null or empty list; a lone SKU always counts as default.
 */
fun DishModelEntity.haveDefaultSpecification(): Boolean {
    // 如果只有一个 sku ,则默认选中自己
    if (this.sku_list?.size == 1) {
        return true
    }
    this.sku_list?.forEach {
        if (it.spec.is_default) {
            return true
        }
    }
    return false
}

fun DishModelEntity.getDefaultSpecificationIndex(): Int {
    // 如果只有一个规格，则默认展示该规格.
    if (this.sku_list?.size == 1) {
        return 0
    }
    // 如果有默认规格且有库存，则默认展示
    this.sku_list?.forEachIndexed { index, dishModelSkuEntity ->
        if (dishModelSkuEntity.spec.is_default && dishModelSkuEntity.stock_status == "in_stock") {
            return index
        }
    }
    // 如果都没有，则默认以有库存的规格作为默认展示
    this.sku_list?.forEachIndexed { index, dishModelSkuEntity ->
        if (dishModelSkuEntity.stock_status == "in_stock") {
            return index
        }
    }
    // 0 is also returned when the list is null or empty.
    return 0
}
