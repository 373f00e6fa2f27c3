/*
 * Wraps a nullable list of template entries, so null and empty differ.
 */
package com.fensaren.data.shop.model

data class ExperienceShopTemplateListModel(
    val items: List<ExperienceShopTemplateListItemModel>?
)
