/*
 * Holds one template entry's language, preview image and shop type, each nullable.
 */
package com.fensaren.data.shop.model

data class ExperienceShopTemplateListItemModel(
    val language: String?,
    val preview_img: String?,
    val shop_type: String?,
)
