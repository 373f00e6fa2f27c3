/*
 * Holds one spu_id together with its sku_ids, both empty by default.
 */
package com.fensaren.data.dish.model

data class DishUpdateStockSpuInfoModel(
    var spu_id: String = "",
    var sku_ids: List<String> = emptyList()
)
