/*
 * Holds a nullable shop id and name; both shop lists contain these.
 */
package com.fensaren.data.shop.model

data class ExperienceModeInfoShopModel(
    val shop_id: String?,
    val shop_name: String?
)
